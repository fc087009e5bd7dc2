package cip.xsi;

import cip.app.AppUri;
import cip.menu.Go4Application;
import cip.service.ServiceRequestor;
import cip.service.XsiOverview;

/**
*  XsiApplication
*/

public abstract class XsiApplication extends Go4Application
{
   // The screens' HTTP requests (XsiResponse) go through the requestor of this application's id,
   // whose answers come back on this application's queue.
   @Override
   protected boolean finishLoad() {
      ServiceRequestor.getInstance(getAppId()).register(getQueueManager());
      return super.finishLoad();
   }

   @Override
   protected void notifyUnloaded() {
      super.notifyUnloaded();
      ServiceRequestor.getInstance(getAppId()).destroy(getAppId());
   }

   // Process the addition of a new session
   public final void addSession(AppUri uri) {
      ((XsiOverview)component).processRequestFocus(uri);
   }

   // Process the removal of a session
   public final void removeSession(AppUri uri) {
      ((XsiOverview)component).processReleaseFocus(uri);
   }

   // Process the modification of an existing session
   public final void updateSession(AppUri uri) {
      ((XsiOverview)component).processMinimize(uri);
   }

   // Process the close of an application session
   public final void closeSession(AppUri uri) {
      ((XsiOverview)component).processClose(uri);
   }


   // Return current application
   public final String getAppName() {
       // Every method here casts component to XsiOverview, so a component of any other type throws
       // ClassCastException.
       return ((XsiOverview)component).getActiveAppId();
   }
}
