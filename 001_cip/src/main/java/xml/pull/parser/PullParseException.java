package xml.pull.parser;

import parser.PullParserException;

/**
 * The pull parser's error as the XML document parser catches it.
 */
public class PullParseException extends PullParserException
{
  /**
   * Extends PullParserException, so handlers for that type also catch this one.
   */
  public PullParseException(String message)
  {
    super(message);
  }
}
