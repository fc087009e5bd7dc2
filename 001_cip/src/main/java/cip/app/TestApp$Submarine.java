/*
 * Test application with four items, matched by label, that call the raise and lower methods:
 * RaiseFull calls raise(), Raise calls raise(false), Lower calls lower() and LowerFull calls
 * lowerFully().
 */
package cip.app;

public class TestApp$Submarine extends TimedApplication {
    final String[] labels = {"RaiseFull", "Raise", "Lower", "LowerFull"};
    final Feature[] items = new Feature[labels.length];
    
    @Override
    protected boolean finishLoad() {
        for( int i = 0; i <labels.length; i++ ) {
            String s = labels[i];
            items[i] = new ListenerMenuItem(s, true, 0, null);
        }
        setDynamicFeatures(items);
        getStatus().setText(getDescriptiveName());
        if( ! super.finishLoad() ) {
            return false;
        }
        // The application raises itself only when the base load succeeds; otherwise finishLoad
        // returns false without raising.
        raise();
        return true;
    }

    @Override
    public void onItemSelected(Feature view, int index) {
        if( view.getClass().isAssignableFrom(ListenerMenuItem.class) ) {
            // Labels are compared with the labels array, so the items built from it and these
            // branches use the same strings.
            if( view.getLabel().equals(labels[0]) ) {
                raise();
            } else if( view.getLabel().equals(labels[1]) ) {
                raise(false);
            } else if( view.getLabel().equals(labels[2]) ) {
                lower();
            } else if( view.getLabel().equals(labels[3]) ) {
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
     * @see cip.app.TimedApplication#getDisplayId()
     */
    @Override
    public int getDisplayId() {
        return -1;
    }
}
