package device.http;

/**
 * An Http Servlet is a Java component loaded by class name.
 * A no-arg constructor needs to exist for a Servlet to work
 */
public abstract class HttpServlet {
  private String servletName;
  private ServletContext mapping;

  /**
   * Method get the Servlet name
   * 
   * @return the servlet name
   */
  public String getServletName() {
    return servletName;
  }

  /**
   * Method to set the Servlet name
   * 
   * @param name
   *          servlet name
   */
  protected void setServletName(String name) {
    servletName = name;
  }

  /**
   * method to set the servlet context. This is not exposed
   * 
   * @param mapping
   *          servlet context
   */
  protected void setMapping(ServletContext mapping) {
    this.mapping = mapping;
  }

  /**
   * Method invoked to pass request and response to the servlet. the servlet can
   * figure out what type of event the request is from by looking at the type
   * @param request
   *          - Http servlet request
   * @param response
   *          Http servlet response
   */
  public void service(HttpRequest request, HttpResponseWriter response) {
    // Only types 1 and 3 are handled here; any other type returns without a response being
    // written.
    int type = request.getType();
    try {
      switch(type) {
      case 1:
        handleRequest(request, response);
        break;

      case 3:
        handleEvent(request, response);
        break;
      }
    } catch(Exception e) {
      response.setStatusCode(3);
      // openOutput can return null, in which case this line throws NullPointerException out of
      // service().
      response.openOutput().writeText(e.toString());
      response.finish();
    }
  }

  /**
   * Method to process regular HTTP requests (non-async) for example GET POST
   * requests Supporting this method is mandatory
   * 
   * @param request
   *          - Http servlet Request
   * @param response
   *          - Http servlet response
   */
  public void handleRequest(HttpRequest request,
      HttpResponseWriter response) {
    // The request carries no method, so a regular request reaches doGet.
    doGet(request, response);
  }

  /**
   * Method to service Async requests (HTTP push).
   * 
   * @param request
   *          Http request
   * @param response
   *          Http servlet response
   */
  public void handleEvent(HttpRequest request,
      HttpResponseWriter response) {
  }

  /** Servlets written for GET requests implement this; regular requests come here. */
  public void doGet(HttpRequest request, HttpResponseWriter response) {
  }

  /** Servlets written for POST requests implement this. */
  public void doPost(HttpRequest request, HttpResponseWriter response) {
  }

  /** Called to drop the state of a request the servlet no longer answers. */
  public void reset(HttpRequest request, HttpResponseWriter response) {
  }
}
