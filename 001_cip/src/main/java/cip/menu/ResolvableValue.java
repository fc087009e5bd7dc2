package cip.menu;

/**
 * ResolvableValue holds a pair of keys and an object that is created once
 * from a name.
 */
public class ResolvableValue
{
  public final String key;
  public final String defaultKey;

  private Object resolved = null;


  public ResolvableValue(String key, String defaultKey)
  {
    this.key = key;
    this.defaultKey = defaultKey;
  }

  public void resolve(String userKey)
  {
    resolve(userKey, false);
  }

  public void resolve(String userKey, boolean reportError)
  {
    // Only the first call resolves. Later calls keep that result even if userKey differs, unless
    // the first one yielded null.
    if (resolved == null)
    {
      // The stored key and defaultKey are not used; the name comes from the argument.
      resolved = ImageFactory.createFromName(userKey,reportError);
    }
  }

  public Object getResolved()
  {
    return resolved;
  }

}
