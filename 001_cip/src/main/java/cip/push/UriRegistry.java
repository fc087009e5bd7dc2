/*
 * Keeps a static two-level table of URI registrations, keyed by scheme and then by path, and runs
 * URIs through the push service. UriRegistration calls registerUri and unregisterUri. findUri
 * resolves a URI to its registration, falling back to a scheme-wide entry with an empty path.
 * executeUri wraps one URI in a trusted execute object and submits it to PushInterface, so
 * PushThread handles it like an external request; executeUriList repeats this for each URI of a
 * list.
 */
package cip.push;

import cip.logger.LogLevel;
import cip.pool.UrlEncoder;
import cip.service.UriList;
import cip.sys.SystemManager;
import codec.xml.XmlDocument;
import codec.xml.XmlDocumentParser;
import codec.xml.XmlParseException;
import cip.xsi.XmlExecuteObject;
import cip.xsi.XsiObjectTypes;

import java.util.Hashtable;
import java.util.ListIterator;

/**
* The uri registry.
* All Uri's registered here and unregistered 
* resides internally in this repository.
* Can be viewed statically.
 */
public class UriRegistry
{
/**
* Registrations, by scheme and then by path.
*/
  private static Hashtable entriesByScheme = new Hashtable();
/**
* Handler for responses to uri's executed from here.
*/
  private static ResponseListener responseHandler = new LoggingResponseHandler();

  
/**
* Constructor.
 */
  private UriRegistry()
  {
  ;
  }// end UriRegistry()


/**
* Removes references to all uri's contained in this repository,
* emptying all listeners.
 */
  public static void clearAll()
  {
    entriesByScheme.clear();
    // After this, later executeUri requests carry a null handler, and PendingRequest.complete then
    // skips the callback.
    responseHandler = null;
  };//end clearAll


/**
* Insert an item in this repository for an uri.
 */
  protected static void registerUri(String uri, UriRegistration item)
  {
    // The first colon splits scheme from path, e.g. "http:host/page" gives scheme "http" and path
    // "host/page".
    int index = uri.indexOf(":");
    if (index == -1)
      {/* not valid uri */
       if (PushLog.isEnabled(LogLevel.INFO))
         {
         PushLog.consoleLogger.logWarning("UriRegistry","?","URI not valid. Missing ':' " + uri);
         };
      // URIs without a colon are never stored, so findUri cannot return them.
      return;
      };
    String scheme = uri.substring(0, index);

    String path = null;
    /**handles cases such as http:*/
    if (index == uri.length())
      {
      path = "";
      }
    else
      {
      // For "module:" the path is the empty string, which findUri uses as that scheme's fallback
      // entry.
      path = uri.substring(index+1, uri.length());
      };

    Hashtable subList = null;
    if (entriesByScheme.containsKey(scheme))
      {
      subList = (Hashtable)entriesByScheme.get(scheme);
    	}
    else
      {/* empty sublist */
       subList = new Hashtable();
      };

    /** if not previously present */  
    if (!subList.containsKey(path))
      {
      // The first registration for a path wins; a later one for the same path is not stored,
      // though the debug line below still reports it as added.
      subList.put(path, item);
      };
        
    if (PushLog.isEnabled(LogLevel.DEBUG))
      {
         PushLog.consoleLogger.logInfo("UriRegistry","?","UriRegistryEntry for " + uri + " added.");
      };
        
    // Storing the sub-table back is what makes a newly created one part of the registry; for an
    // existing one it replaces the table with itself.
    entriesByScheme.put(scheme, subList);    
  };//end registerUri()
  
   
  
/**
* Result an entry for an uri.
 */
  protected static UriRegistration findUri(String uri)
  {
    // A null URI is rejected before indexOf would throw.
    if (uri == null)
      {
        if (PushLog.isEnabled(LogLevel.INFO))
          {
     		  PushLog.consoleLogger.logWarning("UriRegistry","?","URI search failed. URI " + uri + " not valid.");
          };
	      return null;
      };
    /* must contain a : */
    int index = uri.indexOf(":");
    if (index == -1)
      {
        if (PushLog.isEnabled(LogLevel.INFO))
          {
    	  PushLog.consoleLogger.logWarning("UriRegistry","?","URI search failed. URI " + uri + " not valid.");
          };
          return null;
      };    
    
    String scheme = uri.substring(0, index);
    String path = null;
    if (index == uri.length())
      {
      path = "";
      }
    else
      {
      path = uri.substring(index+1, uri.length());
      };

    UriRegistration item = null;
    // An unknown scheme returns null, with no fallback.
    Hashtable subList = (Hashtable)entriesByScheme.get(scheme);
    if (subList == null)
      {
      	if (PushLog.isEnabled(LogLevel.INFO))
         {
         PushLog.consoleLogger.logWarning("UriRegistry","?","URI search failed. URI " + uri + " not found.");
         };
      return null;// URI  not found
    	};
      
    // An unknown path falls back to the entry registered with an empty path, e.g. "module:x" finds
    // the "module:" registration; if there is none, the result is null.
    if (!subList.containsKey(path))
      {
      	item = (UriRegistration)subList.get("");
      }
    else
      {
      item = (UriRegistration)subList.get(path);
    };
      
    // This success line is logged even when the fallback yields null.
    if (PushLog.isEnabled(LogLevel.INFO))
      {
         PushLog.consoleLogger.logWarning("UriRegistry","?","URI search successful. " + uri);
      };
     	return item;
  };//end findUri()


/**
* Create execute object containing given uri.
 */
  protected static XmlExecuteObject createExecuteObject(String priority, String uriString )
  {
    XmlExecuteObject retObject = null;
    
    StringBuffer executeString = new StringBuffer();
  	String urlData= UrlEncoder.encode(uriString);     
    executeString.append("<CiscoIPPhoneExecute>\r\n");
    executeString.append(" <ExecuteItem Priority=\"" + priority + 
      "\" URL=\"" + urlData +"\"/> ");
    executeString.append("</CiscoIPPhoneExecute>\r\n");
    if (PushLog.isEnabled(LogLevel.INFO))
      {
         PushLog.consoleLogger.logTrace("UriRegistry","?","string=" + executeString.toString());
      };

    // parse into an xml document
    XmlDocumentParser parser = new XmlDocumentParser(XsiObjectTypes.types);
  	XmlDocument document;
    try
    {
      // Parsing with the XSI type table is what produces an XmlExecuteObject; any other document
      // class, or a parse failure, leaves the result null.
      document = parser.parseString(executeString.toString(),true);

      if (document.getClass() == XmlExecuteObject.class)
      {
        retObject = (XmlExecuteObject)document;
      };
    }
    catch (XmlParseException e)
    {
      PushLog.consoleLogger.logWarning("UriRegistry","?","Failed to create internal Execute Object ");
    }; // end catch

    
    // A null result still reaches executeUri, and PushThread then treats the request as a plain
    // document and answers with status 400 through processDocument.
    return retObject;
  };//end createExecuteObject()


 
/**
* Executes a list, i.e. a list of uris.
 */
  public static void executeUriList(String uriType3)
  {
    /* decode string */
    if ( uriType3.equals(""))
     return;
     
    // Decoding and validation are left to UriList; an invalid list runs nothing.
    UriList uriList = new UriList(uriType3);
    if (!uriList.isValid())
     return;
     
    ListIterator iter=uriList.getUris().listIterator();
    while(iter.hasNext())
      {
        String uri =  (String)iter.next();
        // Each URI becomes its own push request, so results are reported per URI and one
        // unregistered URI does not stop the rest.
        UriRegistry.executeUri(uri);
      };//end while 
  };//end executeUriList



/**
* Executes given uri
 */
  public static void executeUri(String uri)
  {
    // Looked up here first so that unregistered URIs are not submitted; PushThread looks them up
    // again when the request runs.
    UriRegistration handle = findUri(uri);
    
    if (handle == null)
     {
    	if (PushLog.isEnabled(LogLevel.INFO))
     	  {
       	PushLog.consoleLogger.logWarning("UriRegistry","?","Didn't execute " + uri + ". No listener.");
     	  };
		return;
     }
	else
     {
    	if (PushLog.isEnabled(LogLevel.INFO))
     	  {
       	PushLog.consoleLogger.logWarning("UriRegistry","?","Executing " + uri + ". ");
     	  };
     }
     
    /*priority zero*/
    XmlExecuteObject object = createExecuteObject("0", uri);
    
    // Marked trusted, so PushThread runs the URI even if its registration was created with
    // allowedInExecute false.
    ExecuteRequest dispatchedRequest = new ExecuteRequest(object, true);
    
    PushResponse dispatchedResponse = new PushResponse(0);

    // Submission goes through PushInterface rather than straight to PushThread;
    // PushService.submitRequest then places the request on PushThread's bounded queue.
    PushInterface pushService = (PushInterface)SystemManager.getService(PushInterface.class).getInterface(PushInterface.class);
    pushService.submitRequest(new PushRequest(dispatchedRequest,dispatchedResponse,responseHandler));
  };//end executeUri()


/**
* Deletes a reference to an uri, so its listener is forgotten. 
 */
  protected static void unregisterUri(UriRegistration item)
  {
    String uri = item.getUri();
    
    int index = uri.indexOf(":");
    if (index == -1)
      {/* not valid uri */
       if (PushLog.isEnabled(LogLevel.INFO))
         {
           PushLog.consoleLogger.logWarning("UriRegistry","?","Dispose failed. URI " + uri + " not valid.");
         };
       return;
      };
      
    String scheme = uri.substring(0, index);
    String path = null;
    if (index == uri.length())
      {
         path = "";
      }
    else
      {
         path = uri.substring(index+1, uri.length());
      };

    Hashtable subList = (Hashtable)entriesByScheme.get(scheme);
    if (subList == null)
      {
         if (PushLog.isEnabled(LogLevel.INFO))
           {
              PushLog.consoleLogger.logWarning("UriRegistry","?","Dispose failed. UriRegistryEntry " + uri + " not found.");
           };
         return;
      };
            
      
    // Removal is by path alone, so whichever registration is stored under that path is removed.
    if (((UriRegistration)subList.remove(path)) != null)
      {
        if (PushLog.isEnabled(LogLevel.INFO))
          {
            PushLog.consoleLogger.logWarning("UriRegistry","?","Successfully disposed. UriRegistryEntry " + uri );
          };
      }
    else
      {
        if (PushLog.isEnabled(LogLevel.INFO))
          {
            PushLog.consoleLogger.logWarning("UriRegistry","?","Dispose failed. Error removing UriRegistryEntry" + uri);
          };
      };// end if removed
  };//end unregisterUri()

}; // end class UriRegistry
