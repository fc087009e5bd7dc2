/*
 * A message with seven ordinary parameters plus five named fields, so it can carry all twelve
 * startStream values. Its family is always IMediaManagerListener.FAMILY.
 */
package cip.mmgr;

import cip.sys.MessageWithParams;

public final class IMediaManagerListener$MediaManagerMessage extends MessageWithParams {

  /**
   * These are package-private and read directly by the Dispatcher, which casts each one to
   * Integer.
   */
  Object codecType;
  Object packetTime;
  Object dscpValue;
  Object bandwidth;
  Object mediaResource;

  public IMediaManagerListener$MediaManagerMessage(Object source, short messageId,
      Object param1, Object param2, Object param3, Object param4,
      Object param5, Object param6, Object param7, Object codecType,
      Object packetTime, Object dscpValue, Object bandwidth,
      Object mediaResource) {

    super(IMediaManagerListener.FAMILY, source, messageId, param1, param2,
        param3, param4, param5, param6, param7);

    this.codecType = codecType;
    this.packetTime = packetTime;
    this.dscpValue = dscpValue;
    this.bandwidth = bandwidth;
    this.mediaResource = mediaResource;
  }

}
