/*
 * Carries one user-input request and its outcome. The dispatcher stores an int through setResult,
 * or a MediaManagerException through setError, in the shared result, and the sender reads it back
 * with getResult.
 */
package cip.mmgr;

import cip.sys.MessageWithParams;
import cip.sys.ThreadStopper;

public final class IMediaManagerUserInput$MediaInterfaceUserInputMessage extends MessageWithParams {
    public void setError(MediaManagerException e) {
        result.set(e);
    }

    public IMediaManagerUserInput$MediaInterfaceUserInputMessage(Object sender, short id) {
        super(IMediaManagerUserInput.FAMILY, sender, id);
    }

    public IMediaManagerUserInput$MediaInterfaceUserInputMessage(Object sender, short id, Object param1, Object param2) {
        super(IMediaManagerUserInput.FAMILY, sender, id, param1, param2);
    }

    public IMediaManagerUserInput$MediaInterfaceUserInputMessage(Object sender, short id, Object param1, Object param2,
                                                                 Object param3) {
        super(IMediaManagerUserInput.FAMILY, sender, id, param1, param2, param3);
    }

    public void setResult(int i) {
        result.set(new Integer(i));
    }

    /**
     * Unboxes the stored Integer when result.isSuccess() is true; otherwise it casts the stored
     * value to MediaManagerException and throws it.
     */
    public int getResult() throws MediaManagerException {
        if (result.isSuccess())
            return ((Integer) result.getValue()).intValue();
        else
            throw (MediaManagerException) result.getValue();
    }

    public final ThreadStopper result = new ThreadStopper();
}
