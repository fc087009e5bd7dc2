/*
 * Parses an XML byte stream or string into an XmlDocument tree checked against a set of root
 * definitions. parse first scans for an XML declaration to pick the character encoding, then
 * parseDocument pulls tokenizer events, matches the single root tag against rootDefs and hands it
 * to parseElement. parseElement reads the attributes, recurses through parseChildElement for each
 * child tag, applies default text at the end tag, and validateElement then checks minimum counts
 * and required attributes. Definitions, names and node paths are cached per instance, and
 * currentElementDef carries the definition chosen by findChildDef into the next parseElement call.
 */
package codec.xml;

import cip.props.Property;
import cip.props.StringProperty;
import parser.PullTokenizer;
import xml.pull.parser.PullParseException;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final public class XmlDocumentParser implements XmlParser
{
    /**
     * Per node path, maps each child XmlName to its definition, with element and attribute
     * definitions in one map; filled lazily by getAttributeDefs and emptied by reset.
     */
    private Map attributeDefCache = new HashMap();

    /**
     * Interned XmlName copies, each stored as both key and value.
     */
    private Map nameCache = new HashMap();

    /**
     * Canonical NodePath instances, so an equal path reached twice yields the same object as the
     * key for attributeDefCache.
     */
    private Map pathCache = new HashMap();

    /**
     * Mutable probe reused by resolvePath for cache lookups; it is never stored in the cache
     * itself.
     */
    private NodePath currentPath = new NodePath();

    /**
     * Static, so each constructor run replaces the default encoding for every instance.
     */
    private static String charset = "ISO-8859-1";

    private final XmlSingleElement[] rootDefs;

    /**
     * One tokenizer per parser, whose input is replaced on each parse.
     */
    private PullTokenizer tokenizer = new PullTokenizer();

    private final XmlName elementName = new XmlName();

    /**
     * Encoding handed to the tokenizer: starts as the caller's value and may be replaced by the
     * stream's XML declaration.
     */
    private String encoding;

    /**
     * When true, unknown elements and attributes are logged as warnings and skipped instead of
     * ending the parse.
     */
    private boolean lenient;

    /**
     * Definition of the element about to be parsed; set by parseDocument for the root and by
     * findChildDef for each child, then read at the start of parseElement.
     */
    private XmlSpanItem currentElementDef;

    XmlDocumentParser(XmlSingleElement rootDef)
    {
        // Wraps the single root definition in a one-element array.
        this(new XmlSingleElement[] { rootDef });
        String charSet = ((StringProperty) Property.getProperty("device.settings.config.localization.userlocale.charset")).getValue();
        try
        {
            charSet.getBytes(charSet);
            charset = charSet;
        }
        catch (UnsupportedEncodingException e)
        {
            XmlLog.logger.logTrace(this.getClass().getName(), " ", "The Encoding "+charSet+" is invalid");
            charset = "ISO-8859-1";
        }
    }

    /**
     * The array is stored as given; root tags are matched against it in order.
     */
    public XmlDocumentParser(XmlSingleElement[] rootDefs)
    {
        this.rootDefs = rootDefs;
        // getBytes throws UnsupportedEncodingException when the runtime lacks the charset named by
        // the locale property, in which case ISO-8859-1 is used.
        String charSet = ((StringProperty) Property.getProperty("device.settings.config.localization.userlocale.charset")).getValue();
        try
        {
            charSet.getBytes(charSet);
            charset = charSet;
        }
        catch (UnsupportedEncodingException e)
        {
            XmlLog.logger.logTrace(this.getClass().getName(), " ", "The Encoding "+charSet+" is invalid");
            charset = "ISO-8859-1";
        }
    }

    /**
     * Public entry points are synchronized because each parse changes the tokenizer, caches and
     * per-parse fields of this instance.
     */
    @Override
    final public synchronized XmlDocument parse(InputStream is,
            boolean lenient) throws XmlParseException
    {
        // Starts from the static charset; an encoding named in the stream's XML declaration takes
        // its place.
        return parse(is, lenient, charset);
    }

    final public synchronized XmlDocument parseString(String s, boolean lenient)
            throws XmlParseException
    {
        // The string is encoded and parsed with the same static charset.
        return parseString(s, lenient, charset);
    }

    final public synchronized XmlDocument parseString(String s,
            boolean lenient, String enc) throws XmlParseException
    {
        XmlDocument xmlDocument = null;
        InputStream is = null;
        // A null or empty encoding falls back to the static charset.
        if(enc == null || enc.equals(""))
        {
            enc = charset;
        }
        // If enc is not supported, getBytes throws, the exception is swallowed and null is
        // returned.
        try
        {
            is = new ByteArrayInputStream(s.getBytes(enc));
            xmlDocument = parse(is, lenient, enc);
        }
        catch (UnsupportedEncodingException e)
        {
            // Don't need to take any action here
        }
        return xmlDocument;
    }

    final public synchronized XmlDocument parse(InputStream is,
            boolean lenient, String enc) throws XmlParseException
    {
        final int BUFFER_SIZE = 1024;
        final int UNSIGNED_SHORT = 65535;

        // Kept in a field because parseChildElement and parseAttribute read it deep in the
        // recursion.
        this.lenient = lenient;
        BufferedInputStream bis = new BufferedInputStream(is, BUFFER_SIZE);
        if (bis == null)
        {
            XmlLog.logger.logTrace(this.getClass().getName(), " ", "null BufferedInputStream");
            return null;
        }
        this.encoding = enc;
        // Marked before the first read so reset can return to the very start when the first
        // character is '<'.
        bis.mark(BUFFER_SIZE);
        // Skip everything up to the first '<'; if it opens an XML
        // declaration ("<?"), take the character encoding from it.
        // Otherwise the stream is reset to just before that '<'.
        try
        {
            // read() returns -1 at end of stream and (char) -1 is 65535, so comparing against
            // UNSIGNED_SHORT stops the scan at end of stream.
            char c = UNSIGNED_SHORT;
            while ( (c = (char) bis.read()) != '<'
                    && c != UNSIGNED_SHORT)
            {
                // Re-marking after each skipped character keeps the mark just before the next one,
                // so once '<' is read the mark sits right before it.
                bis.mark(BUFFER_SIZE);
            }
            // This read consumes the character after '<'; when it is not '?', reset puts both back
            // for the tokenizer.
            if( bis.read() == '?' )
            {
                // Collects the declaration body up to '>', which is consumed, so the tokenizer
                // starts after the declaration.
                String xmlDeclaration = new String();
                while((c = (char)bis.read()) != '>' 
                		&& c != UNSIGNED_SHORT)
                {
                	xmlDeclaration = xmlDeclaration.concat(new Character(c).toString());
                }
                // For the body xml version="1.0" encoding="UTF-8"? the first double quote after
                // encoding opens the name and the next closes it, giving UTF-8; single quotes are
                // tried when no double quote follows.
                int beginEnc = xmlDeclaration.indexOf("encoding"); 
                if (beginEnc != -1)
                {
                	char quote = '\"';
                	int beginEncName = xmlDeclaration.indexOf(quote, beginEnc );
                	if( beginEncName == -1 )
                	{
                		quote = '\'';
                		beginEncName = xmlDeclaration.indexOf(quote, beginEnc );
                	}
                	int endEncName = xmlDeclaration.indexOf(quote, beginEncName+1);
                	this.encoding = xmlDeclaration.substring(beginEncName+1, endEncName);
                	XmlLog.logger.logError(this.getClass().getName(),"parse", "Encoding Updated to " + this.encoding );
                }
            }
            else 
            {
            	bis.reset();
            }
        }
        catch (IOException e)
        {
           // error always throws, so an unreadable declaration ends the parse.
           error("Unable to parse XML declaration");
        }
        return parseDocument(bis);
    }

    private final XmlDocument parseDocument(BufferedInputStream bis)
            throws XmlParseException
    {
        XmlDocument document = null;

        try
        {
            int code = 0;
            // Cleared so the multiple-root check fires only after a root has been accepted in this
            // parse.
            currentElementDef = null;
            boolean endOfDoc = false;

            tokenizer.setInput(bis, encoding);

            while (endOfDoc == false)
            {
                // Only end of document and start tag are acted on here; any other code loops
                // again.
                code = tokenizer.nextDocumentEvent();

                switch (code)
                {
                    case 1: // end of document
                        endOfDoc = true;
                        break;

                    case 2: // start tag
                        // Once a root was parsed this is non-null, since findChildDef may replace
                        // it but never clears it, so a second top-level start tag is rejected.
                        if (currentElementDef != null)
                        {
                            error("Multiple root tags");
                        }

                        elementName.reset(tokenizer.getElementNamespace(),
                                tokenizer.getElementLocalName(),
                                (byte) 1);

                        currentElementDef = findRootDef(elementName);
                        if (currentElementDef == null)
                        {
                            error("Unknown document element '" + elementName
                                    + "'");
                        }

                        // The root definition's renderable must be an XmlDocument or this cast
                        // throws ClassCastException; a null parent gives the root path.
                        document = (XmlDocument) currentElementDef
                                .toRenderable(resolvePath(null,
                                        elementName));
                        document.setEncoding(tokenizer.getEncoding());
                        // Parses the whole root element with all descendants before the next
                        // document event is read.
                        this.parseElement(document);
                        break;
                }
            }
            // Detaches the stream; reached only when the loop ends without an exception.
            tokenizer.setInput(null);
        }
        catch (PullParseException pe)
        {
            // Tokenizer and I/O failures are rethrown as XmlParseException carrying the current
            // line number.
            error(pe.getMessage());
        }
        catch (IOException e)
        {
            error(e.getMessage());
        }
        // A stream with no start tag leaves document null.
        if (document == null)
        {
            throw new XmlParseException("XmlDocument is null");
        }
        return document;
    }

    private final XmlSingleElement findRootDef(XmlName xmlName)
    {
        // Linear scan; the first root definition whose name equals the tag wins.
        for (int i = 0; i < rootDefs.length; i++)
        {
            if (rootDefs[i].xmlName.equals(xmlName))
            {
                return rootDefs[i];
            }
        }
        return null;
    }

    private final void parseElement(XmlElement2 xmlElement)
            throws XmlParseException
    {
        boolean endOfElement = false;
        int code = 0;
        // Reused for every attribute and tag name in this element, so a name kept beyond one step
        // must be copied, as internName does.
        XmlName xmlName = new XmlName();
        // Captured now because parsing the children reassigns currentElementDef.
        XmlSpanItem elementDef = currentElementDef;

        // iterate through all the attributes on the current event
        for (int i = 0; i < tokenizer.getAttributeCount(); i++)
        {
            // Attributes belong to the start tag just read, so they are handled before
            // nextElementEvent moves the tokenizer on.
            xmlName.reset(tokenizer.getAttributeNamespace(i),
                    tokenizer.getAttributeLocalName(i),
                    (byte) 2);

            // parseAttribute adds each attribute once processed, so a name already present here is
            // a repeat on the same tag.
            if (xmlElement.getAttribute(xmlName) != null)
            {
                error("Duplicate attribute '" + xmlName + "' in '"
                        + xmlElement.getPath() + "'");
            }

            this.parseAttribute(xmlElement, xmlName, tokenizer
                    .getAttributeValue(i));
        }

        // now iterate to and through child tags or text until we find
        // our matching end tag
        while (endOfElement != true)
        {
            try
            {
                // This is where we keep looking for child elements and text.
                // We handle each one separately as we find it and set the
                // booleans as we go.
                // Once we find the corresponding end tag then we exit the
                // loop and return the makings of the element that we can
                // set to the parent element.
                code = tokenizer.nextElementEvent();
                switch (code)
                {
                    case 1: // end of document
                        // error always throws, so the break is never reached and the loop cannot
                        // spin at end of input.
                        error("Unexpected end of document in Element '"
                                + xmlElement.getPath() + "' ");
                        break;

                    case 2: // start tag
                        xmlName.reset(tokenizer.getElementNamespace(),
                                tokenizer.getElementLocalName(),
                                (byte) 1);
                        // Returns once the child and all its descendants are consumed up to the
                        // child's end tag.
                        parseChildElement(xmlElement, xmlName);
                        break;

                    case 3: // end tag
                        xmlName.reset(tokenizer.getElementNamespace(),
                                tokenizer.getElementLocalName(),
                                (byte) 1);

                        if (!xmlName.equals(xmlElement.getXmlName()))
                        {
                            error("End tag '"
                                    + xmlName.toString()
                                    + "' does not match begin tag '"
                                    + xmlElement.getXmlName() + "'");
                        }
                        else
                        {
                            // elementDef is the definition resolved for this element before its
                            // children were parsed. The default comes from that definition.
                            if (xmlElement.getValue() == null)
                            {
                                // With no text, the definition's description, or an empty string
                                // when it has none, is processed as the value.
                                this.applyDefaultValue(xmlElement,
                                        elementDef);
                            }
                            // Validation runs at the end tag, after every child and attribute has
                            // been seen.
                            this.validateElement(xmlElement);
                        }

                        endOfElement = true;
                        break;

                    case 4: // text
                        try
                        {
                            // A value rejected by the element's value object is rethrown with the
                            // element path prefixed.
                            xmlElement.processValue(tokenizer.getText());
                        }
                        catch (XmlParseException e)
                        {
                            error("Element '" + xmlElement.getPath() + "' "
                                    + e.getMessage());
                        }
                        break;

                    default:
                        // skip to next token
                }
            }
            catch (PullParseException e)
            {
                error(e.getMessage());
            }
            catch (IOException e)
            {
                error(e.getMessage());
            }
        } // while
    }

    private final void validateElement(XmlElement2 xmlElement)
            throws XmlParseException
    {
        // Definitions for this element: XmlSpanItem entries are child elements and the rest are
        // treated as attributes.
        XmlItem[] nodeDefs = xmlElement.getXmlNodeMap();

        for (int i = 0; i < nodeDefs.length; i++)
        {
            XmlName nodeName = nodeDefs[i].xmlName;

            if (nodeDefs[i] instanceof XmlSpanItem)
            {
                List list = xmlElement.getElements(nodeName);
                // Only the minimum is checked here; the maximum was enforced as each child was
                // found in findChildDef.
                if (list.size() < nodeDefs[i].getMinOccurs())
                {
                    error("Too few '" + nodeName + "' elements in '"
                            + xmlElement.getPath() + "': occurs="
                            + list.size() + " minOccurs="
                            + nodeDefs[i].getMinOccurs());
                }
            }
            else
            {
                XmlAttributeField v = xmlElement
                        .getAttribute(nodeName);

                // A minOccurs above zero marks the attribute as required.
                if (nodeDefs[i].getMinOccurs() > 0)
                {
                    if (v == null)
                    {
                        error("Missing required attribute '" + nodeName
                                + "' in '" + xmlElement.getPath() + "'");
                    }
                }
                else if (v == null && nodeDefs[i].getDescription() != null)
                {
                    // An absent optional attribute with a description gets a new field filled with
                    // that description; the lookup finds it because the name comes from the same
                    // node map getAttributeDefs indexes.
                    v = findAttributeDef(xmlElement,
                            nodeDefs[i].xmlName);
                    v.processValue(nodeDefs[i].getDescription());
                    xmlElement.addAttribute(v);
                }
            }
        }

        try
        {
            // Called last, once all values and defaults are in place.
            xmlElement.onParseComplete();
        }
        catch (XmlParseException e)
        {
            error("Element '" + xmlElement.getPath() + "' " + e.getMessage());
        }
    }

    private final void parseChildElement(XmlElement2 parentXmlElement,
            XmlName xmlName) throws PullParseException, XmlParseException,
            IOException
    {
        // Null means no definition of that name under the parent; findChildDef throws instead when
        // the maximum count is already reached.
        XmlElement2 xmlElement = findChildDef(parentXmlElement, xmlName);
        if (xmlElement == null)
        {
            String err = "Unknown element '" + xmlName + "' in element '"
                    + parentXmlElement.getPath() + "'";

            if (!lenient)
            {
                // error throws, so the skipping below runs only in lenient mode.
                error(err);
            }
            else
            {
                warn(err);
            }

            // The parent still records the unknown tag name before its content is discarded.
            parentXmlElement.processUnrecognizedTag(xmlName);
            // skip the unknown element up to its matching end tag
            XmlName skipTag = new XmlName();
            boolean endTag = false;
            while (endTag == false)
            {
                // Consumes events until an end tag of the same name or end of document;
                // attributes, text and nested tags inside are dropped.
                int code = tokenizer.nextElementEvent();
                if (code == 1)
                {
                    endTag = true;
                }
                else if (code == 3)
                {
                    skipTag.reset(tokenizer.getElementNamespace(), tokenizer
                            .getElementLocalName(), (byte) 1);
                    endTag = skipTag.equals(xmlName);
                }
            }
        }
        else
        {
            // The child is added only after it is fully parsed and validated, so countElements
            // counts completed siblings.
            parseElement(xmlElement);
            parentXmlElement.addElement(xmlElement);
        }
    }

    private final XmlElement2 findChildDef(
            XmlElement2 parentXmlElement, XmlName xmlName)
            throws XmlParseException
    {
        // Element and attribute definitions share one map, looked up by name.
        XmlSpanItem def = (XmlSpanItem) getAttributeDefs(
                parentXmlElement).get(xmlName);

        XmlElement2 renderable = null;

        if (def != null)
        {
            parentXmlElement.getElement(xmlName);
            
            // getMaxOccurs() acts as the maximum occurrence count. With a maximum of 1, a second
            // element of the same name is rejected.
            if (parentXmlElement.countElements(xmlName) < def.getMaxOccurs())
            {
                // A stable copy is used for the path because xmlName is the caller's reused
                // instance.
                XmlName xn = internName(xmlName);
                renderable = def
                        .toRenderable(resolvePath(parentXmlElement.getPath(), xn));
                // Hands this definition to the parseElement call that parses the child next.
                currentElementDef = def;
            }
            else
            {
                // The reported count is maxOccurs+1, the count this element would reach: with
                // maxOccurs 2 it reads occurs=3+.
                error("Too many '"
                        + xmlName
                        + "' elements in '"
                        + parentXmlElement.getPath()
                        + " : occurs="
                        + (def.getMaxOccurs()+1) + "+  maxOccurs="
                        + def.getMaxOccurs());
            }
        }
        return renderable;
    }

    private void applyDefaultValue(XmlElement2 parent, XmlSpanItem def)
            throws XmlParseException
    {
        try
        {
            if (def.getDescription() != null)
            {
                parent.processValue(def.getDescription());
            }
            else
            {
                // An empty string still goes through processValue, so the value object decides
                // whether missing text is accepted.
                parent.processValue("");
            }
        }
        catch (XmlParseException e)
        {
            error("Element '" + parent.getPath() + "' " + e.getMessage());
        }
    }

    private final Map getAttributeDefs(XmlElement2 mo)
            throws XmlParseException
    {
        // Keyed by NodePath; resolvePath returns one instance per distinct path, so repeated
        // elements at the same path share one map.
        Map map = (HashMap) attributeDefCache.get(mo.getPath());

        if (map == null)
        {
            map = new HashMap(3);
            XmlItem[] nodeDefs = mo.getXmlNodeMap();

            for (int i = 0; i < nodeDefs.length; i++)
            {
                // An item both required and carrying a description is rejected; error throws
                // before the map is cached, so the check repeats on the next lookup.
                if (nodeDefs[i].getMinOccurs() > 0
                        && nodeDefs[i].getDescription() != null)
                {
                    error("Invalid schema definition: Required Attributes cannot have default values (element="
                            + mo.getPath()
                            + ", attribute="
                            + nodeDefs[i].xmlName + ")");
                }
                map.put(nodeDefs[i].xmlName, nodeDefs[i]);
            }
            attributeDefCache.put(mo.getPath(), map);
        }
        return map;
    }

    final void parseAttribute(XmlElement2 parent, XmlName xmlName,
            String value) throws XmlParseException
    {
        // Returns a new field on each call, so values are not shared between elements.
        XmlAttributeField a = findAttributeDef(parent, xmlName);

        if (a == null)
        {
            String err = "Unknown attribute '" + xmlName + "' in element '"
                    + parent.getPath() + "'";
            // In lenient mode the unknown attribute is logged and dropped.
            if (lenient)
            {
                warn(err);
                return;
            }
            // error always throws, so a is non-null past this point.
            error(err);
        }
        try
        {
            a.processValue(value);
        }
        catch (XmlParseException e)
        {
            error("Attribute '" + parent.getPath() + "' " + e.getMessage());
        }
        // Added only after its value was accepted, so the duplicate check in parseElement sees
        // only accepted attributes.
        parent.addAttribute(a);
    }

    private final XmlAttributeField findAttributeDef(
            XmlElement2 parent, XmlName xmlName) throws XmlParseException
    {
        // The definition found under this name is cast to XmlFlaggedItem, and createField makes a
        // new field from it.
        XmlFlaggedItem def = (XmlFlaggedItem) getAttributeDefs(parent)
                .get(xmlName);

        if (def != null)
        {
            return def.createField();
        }
        return null;
    }

    @Override
    final public synchronized void reset()
    {
        // Clears cached definitions, names and paths; the static charset and the tokenizer are
        // left as they are.
        attributeDefCache.clear();
        nameCache.clear();
        pathCache.clear();
    }

    private final void warn(String err)
    {
        // Warnings are logged and parsing continues.
        XmlLog.logger.logError(this.getClass().getName()," ", "XML Parser Warning: " + err
                + " (line=" + tokenizer.getLineNumber() + ")");
    }

    private final void error(String err) throws XmlParseException
    {
        XmlLog.logger.logTrace(this.getClass().getName()," ", "XML Parser Exception: " + err
                + " (line=" + tokenizer.getLineNumber() + ")");
        // Callers rely on this always throwing; the tokenizer's current line number goes into the
        // exception.
        throw new XmlParseException(err, tokenizer.getLineNumber());
    }

    private final NodePath resolvePath(NodePath parent, XmlName nodeName)
    {
        // Probes with the reusable currentPath so no NodePath is allocated when the path is
        // already cached.
        currentPath.setParentAndName(parent, nodeName);

        NodePath np = (NodePath) pathCache.get(currentPath);
        if (np == null)
        {
            // A new NodePath is stored so the cache never holds the mutable probe.
            np = new NodePath(parent, nodeName);
            pathCache.put(np, np);
        }
        return np;
    }

    private final XmlName internName(XmlName xmlName)
    {
        XmlName x = (XmlName) nameCache.get(xmlName);

        if (x == null)
        {
            // Stores a copy, since the argument is usually a reused XmlName that is reset later.
            x = new XmlName(xmlName);
            nameCache.put(x, x);
        }
        return x;
    }
}
