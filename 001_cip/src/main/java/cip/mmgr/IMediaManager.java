/*
 * Contract of the media manager service: channel and status queries, ringer, tone and volume
 * control, and listener registration, plus result and capability constants. Every method except
 * reset declares MediaManagerException, which the Dispatcher stores on the request message.
 * FAMILY's createSink wraps a sink in IMediaManager$Proxy.
 */
package cip.mmgr;

import cip.sys.MessageFamily;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;
import cip.sys.Service;

public interface IMediaManager extends Service {
  int NO_CHANNELS = -1;
  int DSP_KFACTOR_VERSION = 3;
  /**
   * MT_OK is 0, and the failure codes run from 1030 to 1034.
   */
  int MT_OK = 0;
  int MT_CHANNEL_LIMIT_EXCEEDED = 1030;
  int MT_CODEC_TOO_COMPLEX = 1031;
  int MT_INVALID_CODEC = 1032;
  int MT_ENCODER_OR_DECODER_FAILED = 1033;
  int MT_INVALID_DYANAMIC_PAYLOAD = 1034;
  /**
   * Each resource value is a distinct single bit, so several fit in one int, e.g. G711 | G729B = 1
   * | 4 = 5, and all six together give 63.
   */
  int MEDIA_RESOURCE_G711 = 1;
  int MEDIA_RESOURCE_G729A = 2;
  int MEDIA_RESOURCE_G729B = 4;
  int MEDIA_RESOURCE_LINEAR = 8;
  int MEDIA_RESOURCE_G722 = 16;
  int MEDIA_RESOURCE_ILBC = 32;
  /**
   * Duplex modes that travel as the second argument of setChannelDuplex through id 0x0028.
   */
  int FULLDUPLEX = 0;
  int HALFDUPLEX_DECODE = 1;
  int HALFDUPLEX_ENCODE = 2;
  /**
   * A short, to match MessageFamily.getId and the Dispatcher's direct comparison.
   */
  short ID_FAMILY = 0x0A01;

  static MessageFamily FAMILY = new MessageFamily() {
      public short getId() {
          return ID_FAMILY;
      }

      public MessageHandler createSink(MessageSink sink) {
          return new IMediaManager$Proxy(sink);
      }
  };

  /**
   * Add and remove pairs are dispatched as ids 0x0014 to 0x001b, and as 0x0025 and 0x0026 for
   * manager listeners.
   */
  int addCameraListener(IMediaCameraListener listener) throws MediaManagerException;
  int removeCameraListener(IMediaCameraListener listener) throws MediaManagerException;
  int addBrightListener(IMediaBrightListener listener) throws MediaManagerException;
  int removeBrightListener(IMediaBrightListener listener) throws MediaManagerException;
  int addZoomListener(IMediaZoomListener listener) throws MediaManagerException;
  int removeZoomListener(IMediaZoomListener listener) throws MediaManagerException;
  int addPanListener(IMediaPanListener listener) throws MediaManagerException;
  int removePanListener(IMediaPanListener listener) throws MediaManagerException;
  int addManagerListener(IMediaManagerListener listener) throws MediaManagerException;
  int removeManagerListener(IMediaManagerListener listener) throws MediaManagerException;
  int getVolume() throws MediaManagerException;
  String getErrorText(int error) throws MediaManagerException;
  int getChannelCount() throws MediaManagerException;
  int getRingerCount() throws MediaManagerException;
  int getMediaState() throws MediaManagerException;
  int getCodecCapabilities() throws MediaManagerException;
  int getEncoderStatus() throws MediaManagerException;
  int getDuplexMode() throws MediaManagerException;
  int getChannelStatus(int channelId) throws MediaManagerException;
  int getChannelLoad(int channelId) throws MediaManagerException;
  boolean isMuteOn() throws MediaManagerException;
  boolean isHeadsetOn() throws MediaManagerException;
  boolean isSpeakerOn() throws MediaManagerException;
  /**
   * The Dispatcher copies this array into IMediaManager$PegsObject before storing it.
   */
  int[] getPegs(int channelId) throws MediaManagerException;
  int getChannelCodec(int channelId) throws MediaManagerException;
  int startRinger(MediaRingerRequest ringerReq) throws MediaManagerException;
  int stopRinger(MediaRingerRequest ringerReq) throws MediaManagerException;
  int getMinVolume() throws MediaManagerException;
  int getChannelPort(int channelId) throws MediaManagerException;
  int setChannelDuplex(int channelId, int duplexMode) throws MediaManagerException;
  int getMaxVolume() throws MediaManagerException;
  /**
   * The only result the Dispatcher writes to the holder without setResult; read it through
   * getVolumeStateResult.
   */
  VolumeState getVolumeState() throws MediaManagerException;
  int setVolume(VolumeState iVolume) throws MediaManagerException;
  int playTone(String iTone) throws MediaManagerException;
  int stopTone(String iTone) throws MediaManagerException;
  int getPlayState() throws MediaManagerException;
  int getOutputRoute() throws MediaManagerException;
  int getInputRoute() throws MediaManagerException;

  /**
   * Declares no MediaManagerException and returns nothing; dispatched as id 0x0037.
   */
  void reset();

}
