package cip.app;

/**
 * Phase of a key event as handed to features: press, release, hold or repeat. Mirrors
 * {@link cip.g3.userio.ButtonCode}; {@link Feature#getInvokeReason(AppDisplayState)} maps it to an
 * invocation reason. Several names stand for each phase, so identity comparison works for all.
 */
public final class AppDisplayState {
    public static final AppDisplayState PRESS = new AppDisplayState("PRESS");
    public static final AppDisplayState RELEASE = new AppDisplayState("RELEASE");
    public static final AppDisplayState HOLD = new AppDisplayState("HOLD");
    public static final AppDisplayState REPEAT = new AppDisplayState("REPEAT");

    /**
     * The aliases hold the same objects, so PRESSED == PRESS. A new name must be an alias, never a
     * new instance, or == comparison breaks.
     */
    public static final AppDisplayState PRESSED = PRESS;
    public static final AppDisplayState KEY_PRESS = PRESS;
    public static final AppDisplayState DOWN = PRESS;
    public static final AppDisplayState RELEASED = RELEASE;
    public static final AppDisplayState KEY_RELEASE = RELEASE;
    public static final AppDisplayState UP = RELEASE;
    public static final AppDisplayState HELD = HOLD;
    public static final AppDisplayState KEY_HOLD = HOLD;
    public static final AppDisplayState REPEATED = REPEAT;
    public static final AppDisplayState KEY_REPEAT = REPEAT;

    private final String name;

    /**
     * Private: only the four phases exist, and toString gives the primary name even when reached
     * through an alias.
     */
    private AppDisplayState(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
