package cip.sys;

/**
 * Control interface for a module. ControlMessageSink maps message ids in controlFamily onto these
 * calls.
 */
public interface ModuleControl extends Service {
	
	public static final MessageFamily controlFamily = new ControlFamily();
		
	public void requestHardReset();
	public void requestSoftReset();
	public void requestLoadUpdateReset();
	public void requestFactoryReset();
	public void stopRegistration();
	  
    public void startRegistration();
    public void pauseRegistration();
    public void requestDhcp(DhcpState dhcpState);
    public void resetReady();
	public void resetComplete();
	public void reload();

    /**
     * Add a listener for changes of the system status.
     */
    public void addStatusListener(StatusListener listener);

    /**
     * Remove a listener previously registered with addStatusListener
     */
    public void removeStatusListener(StatusListener listener);

    /** All calls ended while a reset waits for them: the reset is ready (resetReady). */
    public default void openSession() { resetReady(); }
    /** The call-control server closed its connection: registration stops (stopRegistration). */
    public default void socketClosed() { stopRegistration(); }

    public default void addResetListener(StatusListener listener) { addStatusListener(listener); }
    public default void removeResetListener(StatusListener listener) { removeStatusListener(listener); }
}
