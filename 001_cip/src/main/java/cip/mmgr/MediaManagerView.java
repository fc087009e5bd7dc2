package cip.mmgr;

import cip.comp.ComponentControl;
import cip.comp.ViewBase;

/**
 * View of the media manager component; it has no content of its own.
 */
public class MediaManagerView extends ViewBase {

   public MediaManagerView(final ComponentControl component) {
      super(component);
   }

   @Override
   protected void releaseResources() {

   }

   @Override
   protected void onInitialize() {

   }
}
