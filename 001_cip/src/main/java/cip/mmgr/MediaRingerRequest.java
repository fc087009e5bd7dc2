/*
 * Describes one ringer request (type, duration, interval, file, repeat count) and starts or stops
 * it through the media manager. start and stop go through the IMediaManager service, while
 * startInstance and stopInstance call the MediaManager singleton's model directly. The idle and
 * active flags track whether the ringer runs, and onStopped reports completion to the listener
 * held by ringerSource. Each method returns the manager's result, the exception's error code, or
 * -1 when no manager is available or nothing is running.
 */
package cip.mmgr;

import cip.logger.LogLevel;
import cip.sys.SystemException;
import cip.sys.SystemManager;

public final class MediaRingerRequest {
   private final IMediaManager mediaManager;

   private MediaRingerRequest$RingerSource ringerSource;

   // Internal use only.
   private boolean idle = true;

   public boolean active = false;

   public int ringType;
   public int ringDuration;
   public int ringInterval;
   public String ringerFile;
   public int repeatCount;

   @SuppressWarnings("nls")
   public boolean enabled = true;

   @SuppressWarnings("nls")
   public MediaRingerRequest(final IMediaRingerRequestListener$Proxy listener, final int rtype, final int rdur, final int rint,
         final String file, final int rsnd) {
      ringerSource = new MediaRingerRequest$RingerSource();
      ringerSource.addListener(listener, IMediaRingerRequestListener.class);

      ringType = rtype;
      ringDuration = rdur;
      ringInterval = rint;
      ringerFile = file;
      repeatCount = rsnd;

      mediaManager = (IMediaManager) SystemManager.getService(IMediaManager.class).getInterface(IMediaManager.class);
   }

   @SuppressWarnings("nls")
   public MediaRingerRequest(final IMediaRingerRequestListener listener, final int rtype, final int rdur, final int rint,
         final String file, final int rsnd) {
      ringerSource = new MediaRingerRequest$RingerSource();
      ringerSource.setListener(listener);

      ringType = rtype;
      ringDuration = rdur;
      ringInterval = rint;
      ringerFile = file;
      repeatCount = rsnd;

      mediaManager = (IMediaManager) SystemManager.getService(IMediaManager.class).getInterface(IMediaManager.class);
   }

   /**
    * No listener is set here, so ringerSource stays null and onStopped does not notify anyone.
    */
   @SuppressWarnings("nls")
   public MediaRingerRequest(final int rtype, final int rdur, final int rint,
         final String file, final int rsnd) {

      ringType = rtype;
      ringDuration = rdur;
      ringInterval = rint;
      ringerFile = file;
      repeatCount = rsnd;

      mediaManager = (IMediaManager) SystemManager.getService(IMediaManager.class).getInterface(IMediaManager.class);
   }

   /**
    * idle is cleared before the ring type is checked, so stop() called for ring type 1 passes its
    * not-idle check and really stops the ringer.
    */
   public int start() {
      if (mediaManager != null) {
         try {
            idle = false;
            active = true;

            // Ring type 1 stops the ringer.
            if (ringType == 1) {
               return stop();
            } else {
               // A SystemException from the service is logged at WARNING and returns -1, whereas a
               // MediaManagerException returns its own error code.
               return mediaManager.startRinger(this);
            }
         } catch (final MediaManagerException mme) {
            return mme.getErrorCode();
         } catch (final SystemException se) {
            if (TraceDefaults.checkLevel(LogLevel.WARNING)) {
               TraceDefaults.traceInterface.warning(getClass().getName(), "?", se.toString());
            }

            return -1;
         }
      } else {
         return -1;
      }
   }

   /**
    * Stopping a request that is already idle does not call the manager and returns -1.
    */
   public int stop() {
      if (mediaManager != null) {
         if (! idle) {
            try {
               idle = true;
               active = false;

               return mediaManager.stopRinger(this);
            } catch (final MediaManagerException mme) {
               return mme.getErrorCode();
            } catch (final SystemException se) {
               if (TraceDefaults.checkLevel(LogLevel.WARNING)) {
                  TraceDefaults.traceInterface.warning(getClass().getName(), "?", se.toString());
               }

               return -1;
            }
         } else {
            return -1;
         }
      } else {
         return -1;
      }
   }

   /**
    * Same as stop, but uses the MediaManager singleton's model directly and handles only
    * MediaManagerException.
    */
   protected int stopInstance() {
      final MediaManager	mm = MediaManager.getInstance();

      if (mm != null) {
         if (! idle) {
            try {
               idle = true;
               active = false;

               return mm.getManagerModel().stopRinger(this);
            } catch (final MediaManagerException mme) {
               return mme.getErrorCode();
            }
         } else {
            return -1;
         }
      } else {
         return -1;
      }
   }

   /**
    * Same as start, including the order of the ring-type-1 check, but uses the singleton model.
    */
   protected int startInstance() {
      final MediaManager	mm = MediaManager.getInstance();

      if (mm != null) {
         try {
            idle = false;
            active = true;

            // Ring type 1 stops the ringer.
            if (ringType == 1) {
               return stopInstance();
            } else {
               return mm.getManagerModel().startRinger(this);
            }
         } catch (final MediaManagerException mme) {
            return mme.getErrorCode();
         }
      } else {
         return -1;
      }
   }

   public boolean isIdle() {
      return idle;
   }

   public void reset() {
   }

   /**
    * Ring types 2, 3, 4 and 6 use a tone. Every other type, including the stop type 1, does not.
    */
   public boolean usesTone() {
      switch (ringType) {
      case 2:
      case 3:
      case 4:
      case 6:
         return true;

      default:	// Not using tone.
         return false;
      }
   }

   /**
    * Called when the ringer ends. It marks the request idle and passes it to the listener's
    * onRingerCompleted.
    */
   void onStopped() {
      idle = true;
      active = false;

      if (ringerSource != null) {
         ringerSource.listener.onRingerCompleted(this);
      }
   }
}
