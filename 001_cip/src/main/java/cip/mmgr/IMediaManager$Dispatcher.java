/*
 * Runs IMediaManager requests that arrive as messages on a local implementation and stores each
 * outcome in the message's result holder. The static sinkMessage matches the family id, casts to
 * IMediaManager$MediaInterfaceMessage, switches on the id, unboxes parameters, calls the listener
 * and boxes the return through setResult. A MediaManagerException becomes the message's error. A
 * SystemException, including the one thrown for an unknown id, releases the holder instead.
 */
package cip.mmgr;

import cip.sys.Message;
import cip.sys.MessageSink;
import cip.sys.SystemException;

public final class IMediaManager$Dispatcher implements MessageSink {

  private final IMediaManager listener;

  public IMediaManager$Dispatcher(IMediaManager listener) {
    this.listener = listener;
  }

  public void sinkMessage(Message message) {
    // The lock is on MediaTermination.class, not on this instance, so requests through any
    // dispatcher instance run one at a time; calling the static method directly skips it.
    synchronized (MediaTermination.class) {
      sinkMessage(listener, message);
    }
  }

  public static void sinkMessage(IMediaManager listener, Message message) {

    // ID_FAMILY is the same value FAMILY.getId returns; messages of other families get no result
    // set.
    if (message.getFamily().getId() == IMediaManager.ID_FAMILY) {

      // This cast sits outside the try, so a message of this family that is another class throws
      // ClassCastException to the caller; the catch blocks use this reference.
      IMediaManager$MediaInterfaceMessage mediaInterfaceMessage =
          (IMediaManager$MediaInterfaceMessage) message;

      try {

        IMediaManager$MediaInterfaceMessage miMessage = (IMediaManager$MediaInterfaceMessage) message;

        switch (message.getID()) {
          case 0x0001: {
            // setResult(int) boxes the value, e.g. a volume of 5 is stored as Integer 5.
            miMessage.setResult(listener.getVolume());
            break;
          }
          case 0x0002: {
            // Param1 must be an Integer channel id; a null or another type raises an exception
            // that neither catch handles.
            miMessage.setResult(listener.getChannelStatus(((
                Integer) miMessage.getParam1()).intValue()));
            break;
          }
          case 0x0003: {
            miMessage.setResult(listener.getChannelLoad(((
                Integer) miMessage.getParam1()).intValue()));
            break;
          }
          case 0x0004: {
            miMessage.setResult(listener.startRinger(((
                MediaRingerRequest) miMessage.getParam1())));
            break;
          }
          case 0x0005: {
            miMessage.setResult(listener.stopRinger(((
                MediaRingerRequest) miMessage.getParam1())));
            break;
          }
          case 0x0006: {
            miMessage.setResult(listener.getMinVolume());
            break;
          }
          case 0x0007: {
            miMessage.setResult(listener.getMaxVolume());
            break;
          }
          case 0x0008: {
            // The VolumeState goes straight into the holder without setResult;
            // getVolumeStateResult on the message casts it back.
            miMessage.result.setValue(listener.getVolumeState());
            break;
          }
          case 0x0009: {
            miMessage.setResult(listener.setVolume((VolumeState)
                miMessage.getParam1()));
            break;
          }
          case 0x000a: {
            miMessage.setResult(listener.playTone((String)
                miMessage.getParam1()));
            break;
          }
          case 0x000b: {
            miMessage.setResult(listener.stopTone((String)
                miMessage.getParam1()));
            break;
          }
          case 0x0014: {
            // The registration ids 0x0014 to 0x001b pass the listener from param1 as it is and
            // store the int return.
            miMessage.setResult(listener.addCameraListener((IMediaCameraListener) miMessage.getParam1()));
            break;
          }
          case 0x0015: {
            miMessage.setResult(listener.removeCameraListener((IMediaCameraListener) miMessage.getParam1()));
            break;
          }
          case 0x0016: {
            miMessage.setResult(listener.addBrightListener((IMediaBrightListener) miMessage.getParam1()));
            break;
          }
          case 0x0017: {
            miMessage.setResult(listener.removeBrightListener((IMediaBrightListener) miMessage.getParam1()));
            break;
          }
          case 0x0018: {
            miMessage.setResult(listener.addZoomListener((IMediaZoomListener) miMessage.getParam1()));
            break;
          }
          case 0x0019: {
            miMessage.setResult(listener.removeZoomListener((IMediaZoomListener) miMessage.getParam1()));
            break;
          }
          case 0x001a: {
            miMessage.setResult(listener.addPanListener((IMediaPanListener) miMessage.getParam1()));
            break;
          }
          case 0x001b: {
            miMessage.setResult(listener.removePanListener((IMediaPanListener) miMessage.getParam1()));
            break;
          }
          case 0x001e: {
            miMessage.setResult(listener.getChannelCount());
            break;
          }
          case 0x001f: {
            miMessage.setResult(listener.getPlayState());
            break;
          }
          case 0x0020: {
            miMessage.setResult(listener.getDuplexMode());
            break;
          }
          case 0x0021: {
            miMessage.setResult(listener.getOutputRoute());
            break;
          }
          case 0x0022: {
            miMessage.setResult(listener.getInputRoute());
            break;
          }
          case 0x0023: {
            miMessage.setResult(listener.getCodecCapabilities());
            break;
          }
          case 0x0024: {
            miMessage.setResult(listener.getEncoderStatus());
            break;
          }
          case 0x0025: {
            // Param1 is cast to IMediaManagerListener$Proxy, so any other listener type throws
            // ClassCastException out of this method.
            miMessage.setResult(listener.addManagerListener((IMediaManagerListener$Proxy) miMessage.getParam1()));
            break;
          }
          case 0x0026: {
            miMessage.setResult(listener.removeManagerListener((IMediaManagerListener$Proxy) miMessage.getParam1()));
            break;
          }
          case 0x0027: {
            miMessage.setResult(listener.getChannelPort(((
                Integer) miMessage.getParam1()).intValue()));
            break;
          }
          case 0x0028: {
            // Param1 is the channel id and param2 the duplex mode, e.g. FULLDUPLEX 0 or
            // HALFDUPLEX_ENCODE 2.
            miMessage.setResult(listener.setChannelDuplex(((
                Integer) miMessage.getParam1()).intValue(), ((
                Integer) miMessage.getParam2()).intValue()));
            break;
          }
          case 0x0029: {
            miMessage.setResult(listener.getErrorText(((
                Integer) miMessage.getParam1()).intValue()));
            break;
          }
          case 0x0030: {
            // PegsObject copies the array, so the stored result does not share the array that
            // getPegs returned.
            miMessage.setResult(new IMediaManager$PegsObject(
                listener.getPegs(((
                    Integer) miMessage.getParam1()).intValue())));
            break;
          }
          case 0x0031: {
            miMessage.setResult(listener.getChannelCodec(((
                Integer) miMessage.getParam1()).intValue()));
            break;
          }

          case 0x0032: {
            miMessage.setResult(listener.getRingerCount());
            break;
          }

          case 0x0033: {
            miMessage.setResult(listener.getMediaState());
            break;
          }

          case 0x0034: {
            // There is no boolean overload, so the value is boxed here and stored through
            // setResult(Object).
            miMessage.setResult(new Boolean(listener.isMuteOn()));
            break;
          }

          case 0x0035: {
            miMessage.setResult(new Boolean(listener.isHeadsetOn()));
            break;
          }

          case 0x0036: {
            miMessage.setResult(new Boolean(listener.isSpeakerOn()));
            break;
          }

          case 0x0037: {
            // reset returns nothing, so no value is written to the holder.
            listener.reset();
            break;
          }

          default: {
            // Ids in the gaps, such as 0x000c to 0x0013 or 0x002a to 0x002f, end up here and then
            // in the SystemException catch.
            throw new SystemException();
          }
        }

      } catch (MediaManagerException e) {
        // getResult on the message throws this stored exception when the holder does not report
        // success.
        mediaInterfaceMessage.setError(e);

      } catch (SystemException e) {

        // In this case no value or error is stored and the holder is released.
        mediaInterfaceMessage.result.release();
      }
    }
  }

}
