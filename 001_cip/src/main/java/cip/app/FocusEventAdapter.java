package cip.app;

/* Forwards focus events to the application */
final class FocusEventAdapter implements ItemListener, ItemIndexListener {
	
	/**
	 * Receives every forwarded call; each callback passes its arguments unchanged and adds no
	 * state or filtering of its own.
	 */
	final Application application;
	
	FocusEventAdapter(Application application) {
		this.application = application;
	}
	
	/**
	 * The mapping is fixed per callback: addItem calls gettingFocus, removeItem calls gotFocus,
	 * moveItem calls lostFocus with its disposition, updateItem calls noGotFocus and selectItem
	 * calls minimized.
	 */
	@Override
	public void addItem(ApplicationEnvironment info) {
		application.gettingFocus(info);
	}
	
	@Override
	public void removeItem(ApplicationEnvironment info) {
		application.gotFocus(info);
	}
	
	@Override
	public void moveItem(ApplicationEnvironment info, int disposition) {
		application.lostFocus(info, disposition);
	}
	
	@Override
	public void updateItem(ApplicationEnvironment info) {
		application.noGotFocus(info);
	}
	
	@Override
	public void selectItem(ApplicationEnvironment info) {
		application.minimized(info);
	}
	
	@Override
	public void onItemSelected(Feature feature, int code) {
		application.onItemSelected(feature, code);
	}
}
