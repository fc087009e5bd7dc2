/*
 * Immutable name, value and enabled flag for one item; the two-argument constructor sets enabled
 * to true.
 */
package cip.setg;

final class ItemSpec
{
    final String name;
    final String value;
    final boolean enabled;

    public ItemSpec(String name, String value, boolean enabled)
    {
        this.name = name;
        this.value = value;
        this.enabled = enabled;
    }

    public ItemSpec(String name, String value)
    {
        this(name, value, true);
    }
}
