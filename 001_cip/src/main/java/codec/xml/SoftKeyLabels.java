package codec.xml;

/**
 * A name with an array of twelve softkey labels, all initialized to empty strings.
 */
public final class SoftKeyLabels {
    /**
     * Name of the label set.
     */
    public final String name;
    /**
     * Array of labels, accessible by index.
     */
    public final String[] labels;

    SoftKeyLabels(String name) {
        this.name = name;
        // Always holds exactly twelve labels, indices 0 to 11; any other index throws.
        labels = new String[12];
        // Filled with empty strings so that no label is ever null.
        for (int idx = 0; idx < labels.length; idx++)
            labels[idx] = "";
    }
}
