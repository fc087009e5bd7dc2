/*
 * Feature that owns the call statistics help item and supplies its peg counters. The counters come
 * from the media manager service, which is looked up on first use and then cached.
 */
package cip.mmgr;

import cip.app.Feature;
import cip.logger.LogLevel;
import cip.sys.SystemException;
import cip.sys.SystemManager;

public class CallStatsFeature extends Feature 
{
  private IMediaManager mediaManager;
  
  public CallStatsFeature()
  {
    super("",1,true,0,null);
    setHelpItem(new CallStats(this));
  }

  private IMediaManager getMediaManager()
  {
    if(mediaManager == null)
    {
      mediaManager = (IMediaManager)(SystemManager.getService(IMediaManager.class)).getInterface(IMediaManager.class);
    }
    return mediaManager;
  }
  
  final int[] getPegs()
  {
    int pegs [] = new int[73];
    try
    {
      // A channel count of -1 makes the duplex mode serve as the channel argument instead.
      int channel = getMediaManager().getChannelCount();
      if (channel == -1)
      {
          channel = getMediaManager().getDuplexMode();
      }
      pegs = getMediaManager().getPegs(channel);
    }
    catch (MediaManagerException me)
    {
      // On failure, the initial 73-element array is returned zero-filled, so readers that index up
      // to 72 still get values. The exception is logged only when DEBUG tracing is enabled.
      if(TraceDefaults.checkLevel(LogLevel.DEBUG))
      {
        TraceDefaults.traceInterface.logException(me);
      }
      for(int i = 0; i < pegs.length; i++)
      {
        pegs[i] = 0;
      }
    }    
    catch(SystemException se)
    {
      if(TraceDefaults.checkLevel(LogLevel.DEBUG))
      {
        TraceDefaults.traceInterface.logException(se);
      }
      for(int i = 0; i < pegs.length; i++)
      {
        pegs[i] = 0;
      }
    } 
    return pegs;
  }
  
 /**
  * Executes the feature's invocation code.
  */
  public void performInvoke(int mode)
  {
  }
}
