/*
 * The package-private constructor limits subclasses to this package; each implements release.
 */
package cip.g3.display;

public abstract class Releasable
{
    Releasable()
    {
    }

    abstract public void release();
}
