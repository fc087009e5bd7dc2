package cip.menu;

/**
 * Interface for elements that can provide a title to display.
 */
public interface Titled
{
    /**
     * Returns the title text.
     *
     * @return the title text
     */
    String getTitle2();
}
