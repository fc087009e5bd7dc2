/*
 * A request message in the media manager family that carries its own result holder, filled in by
 * the dispatcher and read by the requester. setResult and setError write the holder. getResult and
 * getVolumeStateResult return the value on success; otherwise they cast the stored value to
 * MediaManagerException and throw it.
 */
package cip.mmgr;

import cip.sys.MessageWithParams;
import cip.sys.ThreadStopper;

public final class IMediaManager$MediaInterfaceMessage extends MessageWithParams {

  /**
   * Created with each message, so every request has its own holder.
   */
  public final ThreadStopper result= new ThreadStopper();

  public IMediaManager$MediaInterfaceMessage(Object source,
      short messageId) {
    super(IMediaManager.FAMILY, source, messageId);
  }

  IMediaManager$MediaInterfaceMessage(Object source,
      short messageId, Object param1) {
    super(IMediaManager.FAMILY, source, messageId, param1);
  }

  /**
   * Builds two-parameter requests such as id 0x0028.
   */
  IMediaManager$MediaInterfaceMessage(Object source,
      short messageId, Object param1, Object param2) {
    super(IMediaManager.FAMILY, source, messageId, param1, param2);
  }

  public void setError(MediaManagerException error) {
    result.setException(error);
  }

  public void setResult(int result) {
    // The int is boxed, so getResult returns an Integer, e.g. 7 comes back as Integer 7.
    this.result.setValue(new Integer(result));
  }

  public void setResult(String result) {
    this.result.setValue(result);
  }

  public void setResult(Object result) {
    this.result.setValue(result);
  }

  public Object getResult() throws MediaManagerException {
    if (result.isSuccess()) {
      return result.getValue();

    } else {
      // On failure the value must be the exception stored by setError, or this cast throws
      // ClassCastException.
      throw (MediaManagerException) result.getValue();
    }
  }

  public VolumeState getVolumeStateResult() throws MediaManagerException {
    if (result.isSuccess()) {
      return (VolumeState) result.getValue();
    } else {
      throw (MediaManagerException) result.getValue();
    }
  }

}
