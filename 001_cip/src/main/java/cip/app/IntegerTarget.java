package cip.app;

import cip.sys.MessageFamily;
import cip.sys.Service;

/**
 * Receives integer values, such as the key group of each user activity; handed on through
 * {@link IntegerMessageSender} and {@link IntegerMessageSink}.
 */
public interface IntegerTarget extends Service {
    /** Message family of the integer senders. */
    MessageFamily family = new IntegerSenderFactory();
    /**
     * Both fields name the same IntegerSenderFactory object.
     */
    MessageFamily integerFamily = family;
    /** A value that no key group takes: receivers keep their state. */
    Integer NO_CHANGE = Integer.valueOf(-1);

    void accept(Integer value);
}
