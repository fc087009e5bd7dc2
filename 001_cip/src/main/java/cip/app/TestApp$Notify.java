/*
 * Test application that lists notification priorities plus a Lower entry. Choosing a priority
 * shows a numbered notification for three seconds, and choosing Lower drops the application fully.
 */
package cip.app;

import cip.g3.display.SkinResources;
import cip.sys.SystemManager;

public class TestApp$Notify extends TimedApplication {
    int count = 0;
    final String priorities[] = {"0", "1", "5", "9", "Lower"};
    final Feature[] items = new Feature[priorities.length];

    @Override
    protected boolean finishLoad() {
        for( int i = 0; i <priorities.length; i++ ) {
            String text = priorities[i];
            // Only the last item, Lower, gets a non-null data object, which onItemSelected uses to
            // tell it apart.
            items[i] = new ListenerMenuItem(text, true, 0, i == priorities.length - 1 ? new Object() : null);
        }
        setDynamicFeatures(items);
        LabelItem defaultFeature = (LabelItem)getEnvironment().getDefaultFeature();
        defaultFeature.setText("Select a priority at which to notify:");
        defaultFeature.setLeftIcon(SkinResources.iconInUse);
        // The application raises itself only after the base load succeeds.
        if( ! super.finishLoad() ) {
            return false;
        }
        raise();
        return true;
    }
    @Override
    public void onItemSelected(Feature view, int index) {
        if( view.getClass().isAssignableFrom(ListenerMenuItem.class) ) {
            if( view.getData() == null ) {
	            // Null data means the label is numeric (0, 1, 5 or 9), so parseInt sees only these
	            // values.
	            int priority = Integer.parseInt(view.getLabel());
	    		NotificationManager notifyManager =
	        	 (NotificationManager)SystemManager.getService(NotificationManager.class).
	         	getInterface(NotificationManager.class);
	            // Selecting 5 for the third notification shows "Notification #2 (priority 5)" for
	            // 3000 ms, and count then increases.
	            notifyManager.showTimed(new NamedValue("Notification #" + count + " (priority " + priority +")",
	                    1, priority), 3*1000);
	            count++;
            } else {
                lowerFully();
            }
        }
    }
    /*
     * (non-Javadoc)
     * @see cip.app.TimedApplication#getDisplayId()
     */
    @Override
    public int getDisplayId() {
        return -1;
    }
    /* No focus token here
     * (non-Javadoc)
     * @see cip.app.TimedApplication#getFocusToken()
     */
    @Override
    protected Object getFocusToken() {
        return null;
    }    
}
