package parser;

import xml.pull.parser.PullParseException;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * {@link PullParser} over the JDK's streaming XML reader (javax.xml.stream). Event codes are the
 * indices of EVENT_NAMES: 1 end of document, 2 start tag, 3 end tag, 4 text. next() skips
 * comments, processing instructions and the document type, and joins adjacent text into one
 * event; nextToken() reports every token on its own.
 * The XML document parser calls next() as nextDocumentEvent()/nextElementEvent().
 */
public class PullTokenizer implements PullParser
{
  /**
   * One factory serves every tokenizer; the static block below configures it once, before any
   * instance exists.
   */
  private static final XMLInputFactory factory = XMLInputFactory.newFactory();

  static
  {
    factory.setProperty(XMLInputFactory.IS_NAMESPACE_AWARE, Boolean.TRUE);
    // Coalescing makes the reader report CDATA and adjacent character data as a single text event.
    factory.setProperty(XMLInputFactory.IS_COALESCING, Boolean.TRUE);
    // Document type declarations are not processed, so entities they would declare are not
    // expanded.
    factory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
  }

  private XMLStreamReader reader;

  private String encoding;

  private int eventType;

  /** Event already read from the reader while joining text, handed out by the next call. */
  private int pending = -1;

  private String text;

  private int depth;

  @Override
  public void setInput(Reader in)
  {
    close();
    if (in != null)
    {
      try
      {
        reader = factory.createXMLStreamReader(in);
      }
      catch (XMLStreamException e)
      {
        // A reader that cannot be created surfaces as an unchecked exception carrying only the
        // message.
        throw new IllegalArgumentException(e.getMessage());
      }
    }
  }

  @Override
  public void setInput(InputStream inputStream, String inputEncoding) throws PullParseException
  {
    close();
    if (inputStream == null)
    {
      return;
    }
    try
    {
      // Without an encoding the reader detects it from the stream, and getEncoding then reports
      // what the reader found.
      reader = (inputEncoding == null) ? factory.createXMLStreamReader(inputStream)
          : factory.createXMLStreamReader(new InputStreamReader(inputStream, inputEncoding));
      encoding = (inputEncoding == null) ? reader.getEncoding() : inputEncoding;
    }
    catch (XMLStreamException e)
    {
      throw new PullParseException(e.getMessage());
    }
    catch (UnsupportedEncodingException e)
    {
      throw new PullParseException("Unsupported encoding " + inputEncoding);
    }
  }

  /** Drops the current input; the next setInput starts a new document. */
  private void close()
  {
    if (reader != null)
    {
      try
      {
        // Closing the stream reader leaves the underlying Reader or InputStream open.
        reader.close();
      }
      catch (XMLStreamException e)
      {
        // the input is dropped anyway
      }
    }
    // Every field is reset so that depth, pending and text from a previous document never carry
    // over.
    reader = null;
    encoding = null;
    eventType = 0;
    pending = -1;
    text = null;
    depth = 0;
  }

  @Override
  public int next() throws PullParseException, IOException
  {
    // An event read ahead while joining text is handed out before the reader moves on.
    int code = (pending >= 0) ? take() : advance();
    // whitespace outside the root, processing instructions, comments, document type
    while (code >= 7 || code == 0)
    {
      code = advance();
    }
    // Codes 4 to 6 start a text run. Codes 4 to 7 append their text, while 8 and 9 are dropped
    // without ending the run. Example: "a<!--x-->b" gives one event with text "ab".
    if (code >= 4)
    {
      StringBuilder sb = new StringBuilder(text);
      int following;
      while ((following = advance()) >= 4 && following <= 9)
      {
        if (following <= 7)
        {
          sb.append(text);
        }
      }
      // The event that ended the run is kept for the next call. It is one of 0, 1, 2, 3 or 10, so
      // it never has text to lose.
      pending = following;
      text = sb.toString();
      // A joined run is always reported as 4, even when it began with CDATA or an entity
      // reference.
      code = 4;
    }
    return setEvent(code);
  }

  @Override
  public int nextToken() throws PullParseException, IOException
  {
    // Unlike next(), codes 5 to 10 and 0 are reported as they come, without joining.
    return setEvent((pending >= 0) ? take() : advance());
  }

  public int nextDocumentEvent() throws PullParseException, IOException
  {
    return next();
  }

  public int nextElementEvent() throws PullParseException, IOException
  {
    return next();
  }

  private int take()
  {
    int code = pending;
    pending = -1;
    text = null;
    return code;
  }

  /** Moves the reader one event on and returns its code; text tokens leave their text in text. */
  private int advance() throws PullParseException
  {
    // This holds before any setInput and after setInput with null.
    if (reader == null)
    {
      throw new PullParseException("No input");
    }
    try
    {
      // Once the document has ended, every further call answers 1 again.
      if (!reader.hasNext())
      {
        return 1;
      }
      int code;
      switch (reader.next())
      {
        case XMLStreamConstants.START_ELEMENT: code = 2; break;
        case XMLStreamConstants.END_ELEMENT: code = 3; break;
        // Whitespace outside the root becomes 7, which next() skips. Inside elements it stays
        // text.
        case XMLStreamConstants.CHARACTERS: code = reader.isWhiteSpace() && outsideRoot() ? 7 : 4; break;
        case XMLStreamConstants.CDATA: code = 5; break;
        case XMLStreamConstants.ENTITY_REFERENCE: code = 6; break;
        case XMLStreamConstants.SPACE: code = 7; break;
        case XMLStreamConstants.PROCESSING_INSTRUCTION: code = 8; break;
        case XMLStreamConstants.COMMENT: code = 9; break;
        case XMLStreamConstants.DTD: code = 10; break;
        case XMLStreamConstants.END_DOCUMENT: code = 1; break;
        default: code = 0; break;
      }
      text = (code >= 4 && code <= 9) ? reader.getText() : null;
      return code;
    }
    catch (XMLStreamException e)
    {
      throw new PullParseException(e.getMessage());
    }
  }

  /** Whether the reader stands outside the root element (after an end tag, depth drops on the next event). */
  private boolean outsideRoot()
  {
    // Example: on </root> depth is still 1 and eventType is 3, so 1 - 1 = 0 and the following
    // whitespace counts as outside.
    return depth - ((eventType == 3) ? 1 : 0) <= 0;
  }

  private int setEvent(int code)
  {
    // An end tag keeps its start tag's depth and drops only on the next event. <a><b/></a> gives
    // depths 1, 2, 2, 1, then 0 at end of document.
    if (eventType == 3)
    {
      depth--;
    }
    if (code == 2)
    {
      depth++;
    }
    eventType = code;
    return code;
  }

  @Override
  public String getNamespace()
  {
    if (eventType != 2 && eventType != 3)
    {
      return null;
    }
    String ns = reader.getNamespaceURI();
    // A name without a namespace reports "" rather than null.
    return (ns == null) ? "" : ns;
  }

  @Override
  public String getName()
  {
    return (eventType == 2 || eventType == 3) ? reader.getLocalName() : null;
  }

  public String getElementNamespace()
  {
    return getNamespace();
  }

  public String getElementLocalName()
  {
    return getName();
  }

  @Override
  public String getPrefix()
  {
    if (eventType != 2 && eventType != 3)
    {
      return null;
    }
    String prefix = reader.getPrefix();
    // An empty prefix is reported as null.
    return (prefix == null || prefix.length() == 0) ? null : prefix;
  }

  @Override
  public int getAttributeCount()
  {
    return (eventType == 2) ? reader.getAttributeCount() : -1;
  }

  @Override
  public String getAttributeNamespace(int index)
  {
    // The index goes straight to the reader, so this is only meaningful on a start tag.
    String ns = reader.getAttributeNamespace(index);
    return (ns == null) ? "" : ns;
  }

  @Override
  public String getAttributeName(int index)
  {
    return reader.getAttributeLocalName(index);
  }

  public String getAttributeLocalName(int index)
  {
    return getAttributeName(index);
  }

  @Override
  public String getAttributeValue(int index)
  {
    return reader.getAttributeValue(index);
  }

  @Override
  public String getText()
  {
    return text;
  }

  @Override
  public int getDepth()
  {
    return depth;
  }

  @Override
  public int getEventType()
  {
    return eventType;
  }

  /** The encoding the input is read in. */
  public String getEncoding()
  {
    return encoding;
  }

  /** Line of the current position, or -1 without input. */
  public int getLineNumber()
  {
    return (reader == null) ? -1 : reader.getLocation().getLineNumber();
  }

  @Override
  public String getPositionDescription()
  {
    String where = (reader == null) ? "" : " @" + reader.getLocation().getLineNumber() + ":"
        + reader.getLocation().getColumnNumber();
    // eventType indexes EVENT_NAMES, so every code handed out must stay within 0 to 10.
    return EVENT_NAMES[eventType] + where;
  }
}
