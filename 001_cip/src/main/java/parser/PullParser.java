/*
 * Declares a pull-style XML parser. Callers supply input through a setInput method and then call
 * next or nextToken repeatedly; each of these returns an event type. For the current event,
 * callers can query its name, namespace, prefix, text, depth and attributes.
 */
package parser;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

/**
 * Interface for a pull API for <tt>XML</tt> parsing.
 *
 */
public interface PullParser {

  /**
   * Readable names for parser events, eleven entries in a fixed order.
   */
  String[] EVENT_NAMES = {
    "START_DOCUMENT",
    "END_DOCUMENT",
    "START_TAG",
    "END_TAG",
    "TEXT",
    "CDSECT",
    "ENTITY_REF",
    "IGNORABLE_WHITESPACE",
    "PROCESSING_INSTRUCTION",
    "COMMENT",
    "DOCDECL"
  };

  void setInput(Reader in);

  void setInput(InputStream inputStream, String inputEncoding) throws PullParserException;

  String getNamespace();

  String getName();

  int getAttributeCount();

  int getDepth();

  String getPrefix();

  String getText();

  String getPositionDescription();

  int getEventType();

  String getAttributeNamespace(int index);

  String getAttributeName(int index);

  String getAttributeValue(int index);

  int next() throws PullParserException, IOException;

  int nextToken() throws PullParserException, IOException;

}
