package cip.menu;

/**
 * Interface for elements that can provide a label to display.
 */
public interface Labeled
{
    /**
     * Returns the label text.
     *
     * @return the label text
     */
    String getLabel6();
}
