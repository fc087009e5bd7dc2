package cip.menu;

/**
 * Interface for elements that can provide a title to display.
 */
public interface Titled
{
    /**
     * Returns the text of the current value, shown to the right of the label.
     *
     * @return the value text
     */
    String getDisplayValue();
}
