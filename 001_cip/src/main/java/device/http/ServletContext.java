/*
 * Holds one context path and an empty attribute table; MicroServletContainer keeps one per path.
 */
package device.http;

import java.util.Hashtable;

public class ServletContext
{
  private String contextPath;
  private Hashtable attributes;
  
  public ServletContext(String context)
  {
    contextPath = context;
    
    attributes = new Hashtable();
  }
}
