package cip.service;

public interface CountProvider
{
    /**
     * Returns the kind of screen the item is shown in.
     */
    int getMode();
}
