/*
 * Runs servlets on a worker thread fed by a bounded request queue. submit and submitAsync put
 * requests in, runLoop takes them one at a time, runs the request's servlet and ends its response,
 * and onShutdown closes the queue. getServlet resolves a name to a class through ServletRegistry,
 * creates an instance by reflection and caches it under that name for later calls. The thread
 * starts from the constructor.
 */
package device.http;

import cip.logger.LogLevel;
import cip.pool.BoundedBuffer;

import java.io.IOException;
import java.util.Hashtable;

public class ServletDispatchTask extends cip.sys.SystemThread {
  /**
   * Used for both BoundedBuffer size arguments and read only at construction, so a change affects
   * only tasks created afterwards.
   */
  protected static int maxThreads = 6;

  private int priority;
  private Hashtable servlets;
  private ServletRegistry registry;
  private BoundedBuffer taskQueue;

  /**
   * Create a Servlet processing task
   */
  public ServletDispatchTask(cip.sys.SystemModule m, int p) {
    super(m, "MicroServletTask");
    priority = p;
    registry = ServletRegistry.getInstance();
    taskQueue = new BoundedBuffer("MicroServletTaskMan", maxThreads,
        maxThreads, this);
    servlets = new Hashtable();
    // Started last, after the queue and the cache exist, because runLoop uses them at once.
    start();
  }

  public HttpServlet getServlet(String name, ServletContext context) {
    String className;
    HttpServlet servlet = null;
    synchronized(servlets) {
      servlet = (HttpServlet)servlets.get(name);
      // A cached servlet is returned without consulting the registry again.
      if(servlet != null) {
        return servlet;
      }
    }
    // Failures below return null without caching, so the next call for the same name tries the
    // registry lookup and the load again.
    className = registry.lookup(name);
    if(className == null) {
      if(HttpLogger.isLoggable(LogLevel.INFO)) {
        HttpLogger.clientLogger.logWarning(getClass().getName(), "?",
            "Servlet for " + name + " was not registered");
      }
      return (null);
    }
    try {
      // The class needs an accessible no-arg constructor; a class that is not an HttpServlet fails
      // the cast with ClassCastException, which is not caught here.
      servlet = (HttpServlet)(Class.forName(className).newInstance());
      servlet.setServletName(name);
      servlet.setMapping(context);
      servlets.put(name, servlet);
    } catch(ClassNotFoundException cnfe) {
      if(HttpLogger.isLoggable(LogLevel.INFO)) {
        HttpLogger.clientLogger.logWarning(getClass().getName(), "?",
            "unable to load servlet for " + className);
      }
      return (null);
    } catch(java.lang.InstantiationException cnfe1) {
      if(HttpLogger.isLoggable(LogLevel.INFO)) {
        HttpLogger.clientLogger.logWarning(getClass().getName(), "?",
            "unable to load servlet for " + className);
      }
      return (null);
    } catch(java.lang.IllegalAccessException cnfe2) {
      if(HttpLogger.isLoggable(LogLevel.INFO)) {
        HttpLogger.clientLogger.logWarning(getClass().getName(), "?",
            "unable to load servlet for " + className);
      }
      return (null);
    }
    return (servlet);
  }

  /**
   * Processes queued servlet requests while the task is running
   */
  public void runLoop() {
    HttpRequest request = null;
    HttpResponseWriter response = null;
    HttpServlet servlet = null;
    while(isRunning()) {
      try {
        // take supplies the next queued request; the response and the servlet come from the
        // request itself, not from getServlet.
        request = (HttpRequest)taskQueue.take();
        response = request.getResponse();
        servlet = request.getListener();
        if(HttpLogger.isLoggable(LogLevel.INFO)) {
          HttpLogger.clientLogger.logWarning(getClass().getName(), "?",
              "processing request for a servlet. ");
        }
      } catch(InterruptedException ie) {
        if(HttpLogger.isLoggable(LogLevel.DEBUG)) {
          HttpLogger.clientLogger.logException(ie);
        }
        // An interrupted wait restarts the loop, which rechecks isRunning, so the loop exits once
        // that turns false.
        continue;
      } catch(Exception e) {
        if(HttpLogger.isLoggable(LogLevel.DEBUG)) {
          HttpLogger.clientLogger.logInfo(getClass().getName(), "?", e
              .toString());
          HttpLogger.clientLogger.logException(e);
        }
        continue;
      }
      catch(Throwable e) {
        if(HttpLogger.isLoggable(LogLevel.DEBUG)) {
          HttpLogger.clientLogger.logInfo(getClass().getName(), "?", e
              .toString());
          HttpLogger.clientLogger.logException(e);
        }
      }
      if(servlet != null) {
        try {
          // never taken; lets the IOException handler below compile
          if(false) {
            throw (IOException)null;
          }
          // Type 4 marks an async request: its servlet is not called and only its response is
          // finished below. Other types go through HttpServlet.service, which acts on types 1 and
          // 3.
          if(request.getType() != 4) {
            if(HttpLogger.isLoggable(LogLevel.INFO)) {
              HttpLogger.clientLogger.logWarning(getClass().getName(),
                  "?", "processing servlet:" + servlet.getServletName());
            }
            servlet.service(request, response);
          } else {
            if(HttpLogger.isLoggable(LogLevel.INFO)) {
              HttpLogger.clientLogger.logWarning(getClass().getName(),
                  "?", "async processing servlet:"
                      + servlet.getServletName());
            }
          }
          // finish runs after every path that does not throw; a response the servlet marked
          // pending turns this into a silent reset.
          response.finish();
        } catch(IOException ie) {
          if(HttpLogger.isLoggable(LogLevel.DEBUG)) {
            HttpLogger.clientLogger.logException(ie);
          }
          // abort reports a failure result instead of headers, so the client still hears back
          // after an exception.
          response.abort();
        }
        catch(Exception e) {
          if(HttpLogger.isLoggable(LogLevel.DEBUG)) {
            HttpLogger.clientLogger.logInfo(getClass().getName(), "?", e
                .toString());
          }
          if(HttpLogger.isLoggable(LogLevel.DEBUG)) {
            HttpLogger.clientLogger.logException(e);
          }
          response.abort();
        } catch(Throwable e) {
          if(HttpLogger.isLoggable(LogLevel.DEBUG)) {
            HttpLogger.clientLogger.logInfo(getClass().getName(), "?", e
                .toString());
            HttpLogger.clientLogger.logException(e);
          }
        }
      }
    }
    if(HttpLogger.isLoggable(LogLevel.DEBUG)) {
      HttpLogger.clientLogger.logInfo(getClass().getName(), "?",
          "exiting MicroServletTask");
    }
  }

  /**
   * Submit a call for synchronous processing.
   */
  public void submit(HttpRequest request) {
    try {
      // Accepts any request type; an interrupt during put drops the request after logging.
      taskQueue.put(request);
    } catch(InterruptedException ie) {
      if(HttpLogger.isLoggable(LogLevel.DEBUG)) {
        HttpLogger.clientLogger.logException(ie);
      }
    }
  }

  public void submitAsync(HttpRequest request) {
    try {
      // Only type 4 requests are queued here; others are logged and dropped, and an interrupt
      // drops the request without logging.
      if(request.getType() == 4) {
        taskQueue.put(request);
      } else {
        if(HttpLogger.isLoggable(LogLevel.CRIT)) {
          HttpLogger.clientLogger.logFatal(getClass().getName(), "?",
              "Trying to process non async servlet request");
        }
      }
    } catch(InterruptedException ie) {
    }
  }

  protected void onShutdown() {
    // Shutdown closes the request queue that submit and runLoop share.
    taskQueue.close();
  }
}
