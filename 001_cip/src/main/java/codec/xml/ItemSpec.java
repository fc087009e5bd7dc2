/*
 * Plain mutable holder of widget settings: every field is public and non-final, and the
 * constructor copies its arguments straight across.
 */
package codec.xml;

/**
 * Minimal spec/value for widget construction.
 */
public final class ItemSpec {
    public short kind;
    public int width;
    public int height;
    public String label;
    public String hint, text, note, title, summary, path, bucket;
    public int size;
    public TypedToken font;
    public LineFlags style;
    public byte flags, rowSpan, colSpan, padding, margin;
    public String tag, id;
    public boolean enabled;

    /**
     * Arguments are not in field order: w and h go to width and height, size sits between note and
     * title, and flags between summary and path; font and style are not set here and stay null.
     */
    public ItemSpec(short kind, int w, int h, String label, String hint, String text,
                String note, int size, String title, String summary,
                byte flags, String path, String bucket,
                boolean enabled, byte rowSpan, byte colSpan,
                byte padding, byte margin, String tag, String id) {
        this.kind = kind;
        this.width = w;
        this.height = h;
        this.label = label;
        this.hint = hint;
        this.text = text;
        this.note = note;
        this.size = size;
        this.title = title;
        this.summary = summary;
        this.flags = flags;
        this.path = path;
        this.bucket = bucket;
        this.enabled = enabled;
        this.rowSpan = rowSpan;
        this.colSpan = colSpan;
        this.padding = padding;
        this.margin = margin;
        this.tag = tag;
        this.id = id;
    }
}
