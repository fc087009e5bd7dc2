/*
 * Holds at most one ringer listener. addListener replaces the current one, ignoring type, and
 * removeListener clears it to null whatever is passed.
 */
package cip.mmgr;

import cip.sys.Service;

class MediaRingerRequest$RingerSource implements IMediaRingerRequestListener$Source {
   @SuppressWarnings("nls")
   protected IMediaRingerRequestListener listener;

   public void setListener(final IMediaRingerRequestListener listener) {
      this.listener = listener;
   }

   @Override
   public void addListener(final Service service, @SuppressWarnings("rawtypes") final Class type) {
      // The service passed in must implement IMediaRingerRequestListener, or the cast throws
      // ClassCastException.
      listener = (IMediaRingerRequestListener) service;
   }


   @Override
   public void removeListener(final Service service, @SuppressWarnings("rawtypes") final Class type) {
      listener = null;
   }

}
