package cip.props;

import codec.xml.XmlVersionString;

import java.io.DataInput;
import java.io.DataOutput;
import java.util.Vector;

/**
 * A NativeConsoleLogProperty wraps a console log native property.
 */
public class NativeConsoleLogProperty extends Property
{
    /** version of class */
    private static XmlVersionString versionString = new XmlVersionString();
    /** list of items */
    private static Vector items = new Vector();

    /**
     * Constructs a NativeConsoleLogProperty.
     */
    public NativeConsoleLogProperty ()
    {
    }

    /**
     * Clear the list of items.
     */
    public void clear ()
    {
        // The list is static, so clearing it empties the items seen by every instance.
        items.removeAllElements();
    }

    /**
     * Requests the console log native statistic.
     */
    public void update ()
    {
        // Asks the native side for statistic 6; the result comes back through initItem calls, not
        // a return value.
        NativePropertyManager.getNativeStatProperty(6);
    }

    /**
     * Adds string to list of items.
     * @param index index into the string list
     * @param text string value
     */
    public void initItem (int index, String text)
    {
        // The index is ignored; items are appended in call order, so repeating a call adds
        // duplicates unless clear runs first.
        items.addElement(text);
    }

    /**
     * Called when PropertyServices sends INITIALIZE_PROPERTY_MSGID,
     * UPDATE_PROPERTY_MSGID, or CHECK_PROPERTY_MSGID.
     * This method can perform special checks to see if the property's
     * value has changed since the last call to checkPropertyStore().
     * If the property's value has changed this method can call
     * setPropertyChanged() to cause PropertyServices to issue an
     * UPDATE_PROPERTY_MSGID event to the property.
     */
    public void checkPropertyStore ()
    {
        // Always flags a change, so every check issues an update with no comparison against the
        // previous value.
        setPropertyChanged();
    }

    /**
     * Return the log filenames as a text string with colour coding
     * @return string with log filenames colour coded
     */
    @Override
    public String toString ()
    {
        StringBuffer sb = new StringBuffer();
        // Each entry becomes a link whose target and text are both the raw entry, inserted without
        // escaping. An empty list gives an empty string.
        for (int i = 0; i < items.size(); i++)
        {
            sb.append("<a href=\"");
            // The cast throws ClassCastException if anything other than a String was added.
            sb.append((String)items.elementAt(i));
            sb.append("\"><font color=black>");
            sb.append((String)items.elementAt(i));
            sb.append("</font></a><br>");
        }
        return(sb.toString());
    }

    /**
     * Read property attributes from the stream.
     * @param stm data input stream
     */
    @Override
    public final void readAttributes (DataInput stm)
    {
        // nothing to read from file
    }

    /**
     * Write property attributes to the stream.
     * @param stm data output stream
     */
    @Override
    public final void writeAttributes (DataOutput stm)
    {
        // nothing to write to file
    }

    /**
     * Gets the version of the specific class.
     * This method must be overridden by subclasses to properly support
     * versioning when new members are added.
     * It must call the parent class's version first and add an increment
     * to the parent's version or else the databse upgrade process cannot
     * handle version the database upgrade process.
     *
     * A class that overrides this method must also handle building an older
     * version of itself in the readAttributes method.
     *
     * A class that does not override this method must not add any attributes.
     * @return int version
     */
    @Override
    public int getClassVersion ()
    {
        // Fixed at 1 because nothing is read from or written to the stream.
        return (1);
    }
}
