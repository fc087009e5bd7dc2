/*
 * A lazily created singleton map from URL path to servlet class name. HttpTask fills it on load
 * and clears it on unload. Registering an existing path replaces its class name, and lookup
 * returns null for unknown paths.
 */
package device.http;

import java.util.Enumeration;
import java.util.Hashtable;

public class ServletRegistry
{
  private Hashtable entries;
  private static ServletRegistry instance = null;
  


  public static ServletRegistry getInstance()
  {
    if (instance == null) {
      instance = new ServletRegistry();
    }
    return instance;
  }
  
  private ServletRegistry()
  {
    entries = new Hashtable();
  }
  
  public void register(String context, String servletClassName) {
    entries.put(context, servletClassName);
  }
  
  public void clear() {
    entries.clear();
  }
  
  public String lookup(String path) {
    return (String)entries.get(path);
  }
  
  public void unregister(String path) {
    entries.remove(path);
  }
  
  public Enumeration getPaths() {
    return entries.keys();
  }
}
