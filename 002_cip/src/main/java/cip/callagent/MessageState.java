package cip.callagent;

/**
 * States of a waiting message as the message waiting feature reports them.
 */
public final class MessageState {
    /**
     * getValue reports 0 to 4. No equals is defined, so states compare by identity.
     */
    public static final MessageState INACTIVE = new MessageState(0);
    public static final MessageState ACTIVE = new MessageState(1);
    public static final MessageState PENDING = new MessageState(2);
    public static final MessageState SUSPENDED = new MessageState(3);
    public static final MessageState CLEARED = new MessageState(4);

    private final int value;

    private MessageState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
