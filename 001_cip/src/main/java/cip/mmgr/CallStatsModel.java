package cip.mmgr;

import cip.app.Feature;
import cip.app.ListenerMenuItem;
import cip.comp.ComponentModel;
import cip.l10n.Phrases;
import cip.sys.SystemTimer;
import cip.sys.TimerDispatcher;
import cip.sys.TimerEventSource;
import cip.sys.TimerListener;

/**
 * Model that refreshes the call stats display once a second while visible.
 */
public class CallStatsModel extends ComponentModel implements TimerListener {
  private String         featureKey;
 /**
  * Timer object for menu display refreshing.
  */
  private SystemTimer    pollTimer;
 /**
  * Handle to the timer source object.
  */
  private TimerEventSource  pollHandle;


  public CallStatsModel(String title, Feature containerFeature, String key )
  {
    super(title, containerFeature);
    featureKey = key;
  }

  protected void onItemSelected(Feature selectedItem,int itemIndex)
  {
    // Re-display parent menu
    removeMe();
  }

  public void onEventPerformed(int eventCode, Object arg1, Object arg2)
  {
    switch (eventCode)
    {
      default:
      {
        break; // do nothing: event does not concern us
      }
    }
  }

  protected void onSetup()
  {
    setFullData(getFeature().getData());

    // Only slot 2 is filled; slots 0 and 1 stay null.
    Feature tmp[] = new Feature[3];
    // Configure support features
    tmp[2] = new ListenerMenuItem( Phrases.getPhrase(589),true,0,null,9013);
    setDynamicFeatures(tmp);

    setTitle(Phrases.getPhrase(339));

    // retrieve static call stats status object
    setStatus(getApplicationProxy().getFeature(featureKey));

    // The timer sink must be registered before onResume, which builds the timer on this handle.
    pollHandle = (TimerEventSource)( getApplicationProxy().getQueueManager().registerSink(
                new TimerDispatcher( this),
                TimerListener.timerFamily)) ;
    openMe();
    getApplicationProxy().raise();
  }

  protected void onTerminate()
  {
    if (pollTimer != null)
    {
      pollTimer.cancel();
    }
    // Unregistering after cancel makes sure no tick arrives for a removed sink.
    getApplicationProxy().getQueueManager().unregister(pollHandle);
  }

  protected void onResume(int oldState)
  {
    super.onResume(oldState);

   // Create the call stats polling timer
    pollTimer = new SystemTimer(pollHandle, 1000L, "CallStatsModel.activated");
  }

  protected void onPause()
  {
   // Stop the polling timer.
    if (pollTimer != null)
    {
      pollTimer.cancel();
    }
  }

  protected void onUnpause()
  {
   // Make sure that polling timer is running.
    if (pollTimer != null)
    {
      // Fires once after 1000 ms; the call here is what starts the polling.
      pollTimer.schedule(1000L);
    }
  }

  public void timerFired(SystemTimer t)
  {
    // Refresh display
    getFeature().changed();
    t.schedule(1000L);
  }

  public void timerCanceled(SystemTimer timerHandle)
  {
  }


}
