package cip.app;

/**
 * A key feature whose invocation goes to the {@link #onKey(int)} hook of the subclass (the sidecar
 * page keys); the key argument is the invoke reason.
 */
public abstract class KeyAction extends Feature {

    protected KeyAction() {
        // Every key action has an empty name and the same fixed Feature arguments.
        super("", true, 0, null);
    }

    @Override
    protected void performInvoke(int reason) {
        // The invoke reason is passed on unchanged as the key.
        onKey(reason);
    }

    protected abstract void onKey(int key);
}
