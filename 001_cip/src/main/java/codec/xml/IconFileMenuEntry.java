package codec.xml;

/**
 * Node entry containing individual Icon IDs for a specific menu
 */
public class IconFileMenuEntry {
    /**
     * Icon Number ID associated with the text entry
     */
    public final int             index;
    /**
     * Text entry associated with an icon ID
     */
    public final String          text;
    /**
     * Reference to parent menu
     */
    final XmlIconFileMenuObject  menu;

    /**
     * Package-private so that only code in this package can bind an entry to its parent menu.
     */
    IconFileMenuEntry(XmlIconFileMenuObject menu, int index, String text) {
        // The entry keeps a back reference to its menu; nothing here adds the entry to that menu.
        this.menu    = menu;
        this.index   = index;
        this.text    = text;
    }
}
