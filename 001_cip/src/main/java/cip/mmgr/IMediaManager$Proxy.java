/*
 * Client side of the media manager: each IMediaManager method wraps its arguments in an
 * IMediaManager$MediaInterfaceMessage. That message also carries this proxy and a short code,
 * different for each method. The method passes the message to the sink given at construction and
 * reads the answer back from the same message. The answer is read as soon as sinkMessage returns,
 * so the sink must have completed the call by then. Most methods get a boxed Integer. The three
 * state queries get a Boolean, getErrorText a String and getPegs a PegsObject, while
 * getVolumeState uses a typed accessor and reset reads no answer.
 */
package cip.mmgr;

import cip.sys.MessageHandler;
import cip.sys.MessageSink;

/**
 * Turns each IMediaManager call into a message for the sink (IMediaManager$Dispatcher, which runs it
 * on the media manager's queue) and returns or rethrows what the handler stored in the message.
 */
public final class IMediaManager$Proxy extends MessageHandler implements IMediaManager {

  /**
   * Hands the sink to MessageHandler; each method reaches it afterwards only through getSink.
   */
  public IMediaManager$Proxy(MessageSink sink) {
    super(sink);
  }

  @Override
  public int getVolume() throws MediaManagerException {
    // Calls without arguments use the message constructor that takes only the proxy and the code.
    IMediaManager$MediaInterfaceMessage msg = new IMediaManager$MediaInterfaceMessage(this, (short) 0x01);
    getSink().sinkMessage(msg);
    // The Integer answer is unboxed, so a null answer would throw NullPointerException here
    // instead of returning; the same holds for every int and boolean getter below.
    return ((Integer) msg.getResult()).intValue();
  }

  @Override
  public int getChannelStatus(int channelId) throws MediaManagerException {
    // The int channel id is boxed into an Integer to travel as the message's argument;
    // getChannelLoad, getChannelPort, getChannelCodec and getPegs pass it the same way.
    IMediaManager$MediaInterfaceMessage msg = new IMediaManager$MediaInterfaceMessage(this, (short) 0x02, new Integer(channelId));
    getSink().sinkMessage(msg);
    return ((Integer) msg.getResult()).intValue();
  }

  @Override
  public int getChannelLoad(int channelId) throws MediaManagerException {
    // getChannelLoad differs from getChannelStatus only in its code, 0x03 instead of 0x02.
    IMediaManager$MediaInterfaceMessage msg = new IMediaManager$MediaInterfaceMessage(this, (short) 0x03, new Integer(channelId));
    getSink().sinkMessage(msg);
    return ((Integer) msg.getResult()).intValue();
  }

  @Override
  public int startRinger(MediaRingerRequest ringerReq) throws MediaManagerException {
    // The ringer request object itself is the argument; stopRinger sends the same type under the
    // next code, 0x05.
    IMediaManager$MediaInterfaceMessage msg = new IMediaManager$MediaInterfaceMessage(this, (short) 0x04, ringerReq);
    getSink().sinkMessage(msg);
    return ((Integer) msg.getResult()).intValue();
  }

  @Override
  public int stopRinger(MediaRingerRequest ringerReq) throws MediaManagerException {
    IMediaManager$MediaInterfaceMessage msg = new IMediaManager$MediaInterfaceMessage(this, (short) 0x05, ringerReq);
    getSink().sinkMessage(msg);
    return ((Integer) msg.getResult()).intValue();
  }

  @Override
  public int getMinVolume() throws MediaManagerException {
    // The minimum and maximum volume queries, 0x06 and 0x07, take no argument and return plain
    // ints.
    IMediaManager$MediaInterfaceMessage msg = new IMediaManager$MediaInterfaceMessage(this, (short) 0x06);
    getSink().sinkMessage(msg);
    return ((Integer) msg.getResult()).intValue();
  }

  @Override
  public int getMaxVolume() throws MediaManagerException {
    IMediaManager$MediaInterfaceMessage msg = new IMediaManager$MediaInterfaceMessage(this, (short) 0x07);
    getSink().sinkMessage(msg);
    return ((Integer) msg.getResult()).intValue();
  }

  @Override
  public VolumeState getVolumeState() throws MediaManagerException {
    // Unlike the int getters, the volume state is taken through getVolumeStateResult instead of
    // casting getResult, so no unboxing happens here.
    IMediaManager$MediaInterfaceMessage msg = new IMediaManager$MediaInterfaceMessage(this, (short) 0x08);
    getSink().sinkMessage(msg);
    return msg.getVolumeStateResult();
  }

  @Override
  public int setVolume(VolumeState iVolume) throws MediaManagerException {
    // setVolume sends the VolumeState object under 0x09 and, like setChannelDuplex, answers with
    // an int read from the message.
    IMediaManager$MediaInterfaceMessage msg = new IMediaManager$MediaInterfaceMessage(this, (short) 0x09, iVolume);
    getSink().sinkMessage(msg);
    return ((Integer) msg.getResult()).intValue();
  }

  @Override
  public int playTone(String iTone) throws MediaManagerException {
    // The tone is named by a String passed as is; stopTone sends the same kind of argument under
    // 0x0b.
    IMediaManager$MediaInterfaceMessage msg = new IMediaManager$MediaInterfaceMessage(this, (short) 0x0a, iTone);
    getSink().sinkMessage(msg);
    return ((Integer) msg.getResult()).intValue();
  }

  @Override
  public int stopTone(String iTone) throws MediaManagerException {
    IMediaManager$MediaInterfaceMessage msg = new IMediaManager$MediaInterfaceMessage(this, (short) 0x0b, iTone);
    getSink().sinkMessage(msg);
    return ((Integer) msg.getResult()).intValue();
  }

  @Override
  public int addCameraListener(IMediaCameraListener listener) throws MediaManagerException {
    // Listener registration runs in pairs of consecutive codes, add then remove: camera 0x14 and
    // 0x15, brightness 0x16 and 0x17, zoom 0x18 and 0x19, pan 0x1a and 0x1b, manager 0x25 and
    // 0x26; the listener object is the only argument.
    IMediaManager$MediaInterfaceMessage msg = new IMediaManager$MediaInterfaceMessage(this, (short) 0x14, listener);
    getSink().sinkMessage(msg);
    return ((Integer) msg.getResult()).intValue();
  }

  @Override
  public int removeCameraListener(IMediaCameraListener listener) throws MediaManagerException {
    IMediaManager$MediaInterfaceMessage msg = new IMediaManager$MediaInterfaceMessage(this, (short) 0x15, listener);
    getSink().sinkMessage(msg);
    return ((Integer) msg.getResult()).intValue();
  }

  @Override
  public int addBrightListener(IMediaBrightListener listener) throws MediaManagerException {
    IMediaManager$MediaInterfaceMessage msg = new IMediaManager$MediaInterfaceMessage(this, (short) 0x16, listener);
    getSink().sinkMessage(msg);
    return ((Integer) msg.getResult()).intValue();
  }

  @Override
  public int removeBrightListener(IMediaBrightListener listener) throws MediaManagerException {
    IMediaManager$MediaInterfaceMessage msg = new IMediaManager$MediaInterfaceMessage(this, (short) 0x17, listener);
    getSink().sinkMessage(msg);
    return ((Integer) msg.getResult()).intValue();
  }

  @Override
  public int addZoomListener(IMediaZoomListener listener) throws MediaManagerException {
    IMediaManager$MediaInterfaceMessage msg = new IMediaManager$MediaInterfaceMessage(this, (short) 0x18, listener);
    getSink().sinkMessage(msg);
    return ((Integer) msg.getResult()).intValue();
  }

  @Override
  public int removeZoomListener(IMediaZoomListener listener) throws MediaManagerException {
    IMediaManager$MediaInterfaceMessage msg = new IMediaManager$MediaInterfaceMessage(this, (short) 0x19, listener);
    getSink().sinkMessage(msg);
    return ((Integer) msg.getResult()).intValue();
  }

  @Override
  public int addPanListener(IMediaPanListener listener) throws MediaManagerException {
    IMediaManager$MediaInterfaceMessage msg = new IMediaManager$MediaInterfaceMessage(this, (short) 0x1a, listener);
    getSink().sinkMessage(msg);
    return ((Integer) msg.getResult()).intValue();
  }

  @Override
  public int removePanListener(IMediaPanListener listener) throws MediaManagerException {
    IMediaManager$MediaInterfaceMessage msg = new IMediaManager$MediaInterfaceMessage(this, (short) 0x1b, listener);
    getSink().sinkMessage(msg);
    return ((Integer) msg.getResult()).intValue();
  }

  @Override
  public int getChannelCount() throws MediaManagerException {
    // The parameterless getters from getChannelCount to getEncoderStatus use the consecutive codes
    // 0x1e to 0x24, each answering with an Integer.
    IMediaManager$MediaInterfaceMessage msg = new IMediaManager$MediaInterfaceMessage(this, (short) 0x1e);
    getSink().sinkMessage(msg);
    return ((Integer) msg.getResult()).intValue();
  }

  @Override
  public int getPlayState() throws MediaManagerException {
    IMediaManager$MediaInterfaceMessage msg = new IMediaManager$MediaInterfaceMessage(this, (short) 0x1f);
    getSink().sinkMessage(msg);
    return ((Integer) msg.getResult()).intValue();
  }

  @Override
  public int getDuplexMode() throws MediaManagerException {
    IMediaManager$MediaInterfaceMessage msg = new IMediaManager$MediaInterfaceMessage(this, (short) 0x20);
    getSink().sinkMessage(msg);
    return ((Integer) msg.getResult()).intValue();
  }

  @Override
  public int getOutputRoute() throws MediaManagerException {
    IMediaManager$MediaInterfaceMessage msg = new IMediaManager$MediaInterfaceMessage(this, (short) 0x21);
    getSink().sinkMessage(msg);
    return ((Integer) msg.getResult()).intValue();
  }

  @Override
  public int getInputRoute() throws MediaManagerException {
    IMediaManager$MediaInterfaceMessage msg = new IMediaManager$MediaInterfaceMessage(this, (short) 0x22);
    getSink().sinkMessage(msg);
    return ((Integer) msg.getResult()).intValue();
  }

  @Override
  public int getCodecCapabilities() throws MediaManagerException {
    // getCodecCapabilities, 0x23, returns the whole answer as one int.
    IMediaManager$MediaInterfaceMessage msg = new IMediaManager$MediaInterfaceMessage(this, (short) 0x23);
    getSink().sinkMessage(msg);
    return ((Integer) msg.getResult()).intValue();
  }

  @Override
  public int getEncoderStatus() throws MediaManagerException {
    IMediaManager$MediaInterfaceMessage msg = new IMediaManager$MediaInterfaceMessage(this, (short) 0x24);
    getSink().sinkMessage(msg);
    return ((Integer) msg.getResult()).intValue();
  }

  @Override
  public int addManagerListener(IMediaManagerListener listener) throws MediaManagerException {
    IMediaManager$MediaInterfaceMessage msg = new IMediaManager$MediaInterfaceMessage(this, (short) 0x25, listener);
    getSink().sinkMessage(msg);
    return ((Integer) msg.getResult()).intValue();
  }

  @Override
  public int removeManagerListener(IMediaManagerListener listener) throws MediaManagerException {
    IMediaManager$MediaInterfaceMessage msg = new IMediaManager$MediaInterfaceMessage(this, (short) 0x26, listener);
    getSink().sinkMessage(msg);
    return ((Integer) msg.getResult()).intValue();
  }

  @Override
  public int getChannelPort(int channelId) throws MediaManagerException {
    // getChannelPort, 0x27, sends the channel id like the other per-channel queries.
    IMediaManager$MediaInterfaceMessage msg = new IMediaManager$MediaInterfaceMessage(this, (short) 0x27, new Integer(channelId));
    getSink().sinkMessage(msg);
    return ((Integer) msg.getResult()).intValue();
  }

  @Override
  public int setChannelDuplex(int channelId, int duplexMode) throws MediaManagerException {
    // The only call with two arguments: the channel id first and the duplex mode second, both
    // boxed and added in this order.
    IMediaManager$MediaInterfaceMessage msg = new IMediaManager$MediaInterfaceMessage(this, (short) 0x28, new Integer(channelId), new Integer(duplexMode));
    getSink().sinkMessage(msg);
    return ((Integer) msg.getResult()).intValue();
  }

  @Override
  public String getErrorText(int error) throws MediaManagerException {
    // getErrorText boxes the error number under 0x29 and expects a String back.
    IMediaManager$MediaInterfaceMessage msg = new IMediaManager$MediaInterfaceMessage(this, (short) 0x29, new Integer(error));
    getSink().sinkMessage(msg);
    // A cast rather than unboxing, so a null answer is returned to the caller as null.
    return (String) msg.getResult();
  }

  @Override
  public int[] getPegs(int channelId) throws MediaManagerException {
    IMediaManager$MediaInterfaceMessage msg = new IMediaManager$MediaInterfaceMessage(this, (short) 0x30, new Integer(channelId));
    getSink().sinkMessage(msg);
    // The answer is a PegsObject whose pegs array is handed to the caller as it is, without a
    // copy; a null answer would throw on the field access.
    return ((IMediaManager$PegsObject) msg.getResult()).pegs;
  }

  @Override
  public int getChannelCodec(int channelId) throws MediaManagerException {
    IMediaManager$MediaInterfaceMessage msg = new IMediaManager$MediaInterfaceMessage(this, (short) 0x31, new Integer(channelId));
    getSink().sinkMessage(msg);
    return ((Integer) msg.getResult()).intValue();
  }

  @Override
  public int getRingerCount() throws MediaManagerException {
    // getRingerCount 0x32 and getMediaState 0x33 take no argument and answer with an Integer.
    IMediaManager$MediaInterfaceMessage msg = new IMediaManager$MediaInterfaceMessage(this, (short) 0x32);
    getSink().sinkMessage(msg);
    return ((Integer) msg.getResult()).intValue();
  }

  @Override
  public int getMediaState() throws MediaManagerException {
    IMediaManager$MediaInterfaceMessage msg = new IMediaManager$MediaInterfaceMessage(this, (short) 0x33);
    getSink().sinkMessage(msg);
    return ((Integer) msg.getResult()).intValue();
  }

  @Override
  public boolean isMuteOn() throws MediaManagerException {
    // The three on/off queries, mute 0x34, headset 0x35 and speaker 0x36, expect a Boolean and
    // unbox it.
    IMediaManager$MediaInterfaceMessage msg = new IMediaManager$MediaInterfaceMessage(this, (short) 0x34);
    getSink().sinkMessage(msg);
    return ((Boolean) msg.getResult()).booleanValue();
  }

  @Override
  public boolean isHeadsetOn() throws MediaManagerException {
    IMediaManager$MediaInterfaceMessage msg = new IMediaManager$MediaInterfaceMessage(this, (short) 0x35);
    getSink().sinkMessage(msg);
    return ((Boolean) msg.getResult()).booleanValue();
  }

  @Override
  public boolean isSpeakerOn() throws MediaManagerException {
    IMediaManager$MediaInterfaceMessage msg = new IMediaManager$MediaInterfaceMessage(this, (short) 0x36);
    getSink().sinkMessage(msg);
    return ((Boolean) msg.getResult()).booleanValue();
  }

  @Override
  public void reset() {
    // reset declares no MediaManagerException and reads no answer, so it returns once sinkMessage
    // does, whatever the handler stored.
    IMediaManager$MediaInterfaceMessage msg = new IMediaManager$MediaInterfaceMessage(this, (short) 0x37);
    getSink().sinkMessage(msg);
  }

}
