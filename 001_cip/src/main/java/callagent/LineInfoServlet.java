/*
 * Builds the line report as XML. It reads the ring settings, sizes an XmlLineInfoObject by the
 * total slot count, and adds the focused application's status and the current notifications. It
 * then goes through four groups of properties in turn: speed dials, lines, URIs and dynamic
 * features. Each entry fills the label, type, message-waiting flag, text label, icon state and
 * ringer of the slot named by one of its own fields. The XML is written as one line at the end.
 */
package callagent;

import cip.app.NamedValue;
import cip.app.NotificationManager;
import cip.cfg.CallStateCodes;
import cip.cfg.ConfigLimits;
import cip.io.DeviceFileWriter;
import cip.logger.LogLevel;
import cip.props.PropertyException;
import cip.props.PropertyManagerServices;
import cip.setg.LineRingProperty;
import cip.setg.RingListProperty;
import cip.setg.RingSetting;
import cip.sys.SystemManager;
import cip.webdiag.QAServlet;
import codec.xml.XmlLineInfoObject;

import java.util.Enumeration;

/**
 * A diagnostics servlet that writes the line information as XML.
 */
public class LineInfoServlet extends QAServlet
{

  /**
   * Write the line info to the stream.
   * @param writer  stream
   */
  @Override
  public void writeContent(DeviceFileWriter writer)
  {
    LineRingProperty lineRings = null;
    RingListProperty ringInfo = null;
    SpeedDialProperty speedDialProperty;
    LineProperty lineProperty;

    PropertyManagerServices pms = SystemManager.getPropertyManager();

    try
    {
      lineRings = (LineRingProperty) pms.getProperty("device.settings.rings.lines");
      ringInfo  = (RingListProperty) pms.getProperty("device.settings.rings.info");
    }
    catch (PropertyException e)
    {
      // A failed lookup is logged only when DEBUG logging is on, and the method carries on.
      if (CallAgentLog.isLoggable(LogLevel.DEBUG))
      {
        CallAgentLog.logger.logException(e);
      }
    }

    // Each slot index taken from a property below addresses a slot in this range.
    int maxLines = ConfigLimits.getTotalSlots();

    logMessage("MAX_LINES : " + maxLines);

    XmlLineInfoObject lineInfo = new XmlLineInfoObject(maxLines);

    lineInfo.setStatus(SystemManager.getApplicationManager().getFocusedApplication()
                                    .getStatus().getText());

    NotificationManager nm = (NotificationManager) SystemManager.getService(
        NotificationManager.class).getInterface(
        NotificationManager.class);
    NamedValue[] notify = nm.getNotifications();
    // Entry 0 of the notification array is used as the prompt; if it is null, no prompt is set.
    if (notify[0]!=null)
    {
      lineInfo.setPrompt(notify[0].getName());
    }

    // The first non-empty notification after the prompt is reported.
    for (int i=1; i<notify.length; i++)
    {
      if (notify[i]!=null)
      {
        lineInfo.setNotifty(notify[i].getName());
        break;
      }
    }

    // The same ring settings array serves all four groups, indexed by each entry's slot.
    RingSetting[] ringSetting = ringInfo.getSettings();
    lineRings.getValues();

    // Speed dials
    try
    {
      // The wildcard returns every speed dial property. A PropertyException ends only this group,
      // so slots filled before it stay filled and the line group still runs.
      Enumeration speedDials = pms.getProperties("device.callagent.speeddials.*");
      while(speedDials.hasMoreElements())
      {
        speedDialProperty = (SpeedDialProperty) speedDials.nextElement();

        int idx = speedDialProperty.getIndex();

        lineInfo.setLineLabel(idx, speedDialProperty.getDial().getDirectoryName());
        // Speed dials always get the fixed code-two type, message waiting "NO" and icon position
        // 0.
        lineInfo.setLineType(idx, CallStateCodes.getCodeTwo());
        lineInfo.setLineMessageWaiting(idx, "NO");
        lineInfo.setTextLineLabel(idx, speedDialProperty.getDial().getLabel());
        lineInfo.setLineIconState(idx, speedDialProperty.getDial().getState(), 0);

        // Set the ringer type only if the index is within the range of
        // the defined ringer settings.
        if (idx < ringSetting.length)
        {
          lineInfo.setLineRinger(idx, String.valueOf(ringSetting[idx].getRingName()));
        }

      }
    }
    catch (PropertyException e) { }

    // Lines
    try
    {
      Enumeration lines = pms.getProperties("device.callagent.lines.*");
      while(lines.hasMoreElements())
      {
        lineProperty = (LineProperty) lines.nextElement();
        // Lines are placed by their position, not by their index field.
        int idx = lineProperty.getPosition();
        lineInfo.setLineLabel(idx, lineProperty.getLabel());
        // The line item's position picks the type: 1 gives code nine, and any other value, such as
        // 2, gives code twenty-three.
        if (lineProperty.getLineInfo().getPosition() == 1)
        {
          lineInfo.setLineType(idx, CallStateCodes.getCodeNine());
        }
        else
        {
          lineInfo.setLineType(idx, CallStateCodes.getCodeTwentyThree());
        }
        String messageWaiting = "NO";
        // The count comes from the message property that LineProperty.getMessage finds or creates
        // for the line's index. For example, 3 waiting messages give "YES" and 0 give "NO".
        if (lineProperty.getMessage().getState2() > 0)
        {
          messageWaiting = "YES";
        }
        lineInfo.setLineMessageWaiting(idx, messageWaiting);
        lineInfo.setTextLineLabel(idx, lineProperty.getLineInfo().getLabel());

        // Unlike the other groups, lines pass the line item's position as the icon position
        // instead of 0.
        lineInfo.setLineIconState(idx, lineProperty.getLineInfo().getState(),
                                  lineProperty.getLineInfo().getPosition());

        // Set the ringer type only if the index is within the range of
        // the defined ringer settings.
        if (idx < ringSetting.length)
        {
          lineInfo.setLineRinger(idx, String.valueOf(ringSetting[idx].getRingName()));
        }
      }
    }
    catch(PropertyException ex) {}

    try
    {
      Enumeration uris = pms.getProperties("device.callagent.uri.*");
      while(uris.hasMoreElements())
      {
        final UriProperty uri = (UriProperty) uris.nextElement();
        // A URI entry's slot is its port value, and its type is always code twenty.
        int idx = uri.getPort();
        lineInfo.setLineLabel(idx, uri.getUri().getLabel());
        lineInfo.setLineType(idx, CallStateCodes.getCodeTwenty());
        lineInfo.setLineMessageWaiting(idx, "NO");
        lineInfo.setTextLineLabel(idx, uri.getUri().getLabel());
        lineInfo.setLineIconState(idx, uri.getUri().getState(), 0);

        // Set the ringer type only if the index is within the range of
        // the defined ringer settings.
        if (idx < ringSetting.length)
        {
          lineInfo.setLineRinger(idx, String.valueOf(ringSetting[idx].getRingName()));
        }
      }
    }
    catch (PropertyException e){}

    try
    {
      Enumeration customs = pms.getProperties("device.callagent.dynamicfeatures.*");
      while (customs.hasMoreElements())
      {
        DynamicFeatureProperty custom = (DynamicFeatureProperty) customs.nextElement();
        int idx = custom.getIndex();
        lineInfo.setLineLabel(idx, custom.getFeature().getLabel());
        // Dynamic features use the feature's priority as the line type instead of a fixed code.
        lineInfo.setLineType(idx, custom.getFeature().getPriority());
        lineInfo.setLineMessageWaiting(idx, "NO");
        lineInfo.setTextLineLabel(idx, custom.getFeature().getLabel());
        lineInfo.setLineIconState(idx, custom.getFeature().getState(),0);

        // Set the ringer type only if the index is within the range of
        // the defined ringer settings.
        if (idx < ringSetting.length)
        {
          lineInfo.setLineRinger(idx, String.valueOf(ringSetting[idx].getRingName()));
        }
      }
    }
    catch(PropertyException e){}

    writer.writeLine(lineInfo.toXmlString());
  }

  private static void logMessage(String message)
  {
    // Logged under fixed class and method labels, whatever the log level.
    CallAgentLog.logger.log("LineInfoServlet", "n/a", message);
  }
}
