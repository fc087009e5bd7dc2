/*
 * Test application with three items: one toggles setActive, one switches the application state
 * between 1 and 0, and one drops the application fully.
 */
package cip.app;

public class TestApp$Taskbar extends TimedApplication {
    /**
     * The items are fields so that onItemSelected can match a selection against them with equals.
     */
    final Feature activeItem = new ListenerMenuItem("Active", true, 0, null);
    final Feature alertItem = new ListenerMenuItem("Alerting", true, 0, null);
    final Feature lowerItem = new ListenerMenuItem("Lower", true, 0, null);
    
    final Feature[] items = new Feature[] {activeItem, alertItem, lowerItem};
    @Override
    protected boolean finishLoad() {
        setDynamicFeatures(items);
        getEnvironment().getDefaultFeature().setText("Choose an option");    
        if( ! super.finishLoad() ) {
            return false;
        }
        raise();
        return true;
    }

    @Override
    public void onItemSelected(Feature view, int index) {
        if( view.getClass().isAssignableFrom(ListenerMenuItem.class) ) {
            if( view.equals(activeItem) ) {
                // The label holds the toggle state: while it shows Active, selecting it calls
                // setActive(true, null) and relabels it Inactive, and the next selection reverses
                // this.
                if( view.getLabel().equals("Active") ) {
                    setActive(true, null);
                    view.setLabel("Inactive");
                } else {
                    setActive(false, null);
                    view.setLabel("Active");
                }
            } else if( view.equals(alertItem) ) {
                if( view.getLabel().equals("Alerting") ) {
                    // Alerting sets the state to 1 and relabels the item Normal; selecting Normal
                    // sets 0 and restores Alerting.
                    setApplicationState(1);
                    view.setLabel("Normal");
                } else {
                    setApplicationState(0);
                    view.setLabel("Alerting");
                }
            } else {
                // Any other matching item, which can only be lowerItem, drops the application
                // fully.
                lowerFully();
            }
        }
    }
    /* No focus token here
     * (non-Javadoc)
     * @see cip.app.TimedApplication#getFocusToken()
     */
    @Override
    protected Object getFocusToken() {
        return null;
    }
    /*
     * (non-Javadoc)
     * @see cip.app.Application#getDisplayId()
     */
    @Override
    public int getDisplayId() {
        return -1;
    }
}
