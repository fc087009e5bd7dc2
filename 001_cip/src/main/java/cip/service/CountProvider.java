package cip.service;

public interface CountProvider
{
    /**
     * Returns the current number of items.
     */
    int count();
}
