package parser;

/**
 * Thrown by a {@link PullParser} when its input is not well-formed XML or cannot be read.
 */
public class PullParserException extends Exception
{
  /**
   * Keeps only the message; no cause is attached.
   */
  public PullParserException(String message)
  {
    super(message);
  }
}
