package codec.xml;

public final class Descriptor {
    // key
    public final String key;

    // value
    public final String value;

    // label
    public final String label;

    // description
    public final String description;

    // offset
    public final int offset;

    // length
    public final int length;

    // flags
    public final int flags;

    // enabled
    public final boolean enabled;

    // payload
    public final byte[] payload;

    // Constructor
    public Descriptor(
            final String key,
            final String value,
            final String label,
            final String description,
            final int offset,
            final int length,
            final int flags,
            final String enabled,
            final byte[] payload) {
        this.key = key;
        this.value = value;
        this.label = label;
        this.description = description;
        this.offset = offset;
        this.length = length;
        this.flags = flags;
        if (enabled.toLowerCase().equals("true")) {
            this.enabled = true;
            this.payload = payload;
        } else {
            this.enabled = false;
            this.payload = (new byte[0]);
        }
    }
}
