/*
 * Counts the registry sub keys once at construction, then returns their names by index on each
 * nextElement call, opening and closing a registry handle per call.
 */
package cip.props;

/**
 *
 * Enumerates the names of the registry sub keys that hold stored properties.
 *
 */
public class Win32PropertyStore$myEnumeration extends PropertyStore$myEnumeration
{

    private int  count = 0;
    private int  index = 0;

    protected Win32PropertyStore$myEnumeration()
    {
        int handle = Win32Registry.open(null);
        count = Win32Registry.getNumberOfSubKeys(handle);
        Win32Registry.close(handle);
    }


    @Override
    public boolean hasMoreElements()
        {
        return (index < count);
    }

    @Override
    public Object nextElement()
{

    int handle = Win32Registry.open(null);
    // Past the count, the index wraps to 0 rather than throwing.
    if (index >= count) index = 0;
    String name =  Win32Registry.getSubKeyName(handle, index++);
    Win32Registry.close(handle);
    return (name);

}

}
