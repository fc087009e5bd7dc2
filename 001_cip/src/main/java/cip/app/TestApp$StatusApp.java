/*
 * Test application whose four items set the status line text. Infinite sets it with no time given,
 * 3 and 5 set it for that many seconds, and Default restores the title.
 */
package cip.app;

public class TestApp$StatusApp extends TimedApplication {
    final String[] labels = {"Infinite", "3", "5", "Default"};
    final Feature[] items = new Feature[labels.length];
    private final String TITLE = "Select an option";
    
    @Override
    protected boolean finishLoad() {
        for( int i = 0; i <labels.length; i++ ) {
            String s = labels[i];
            items[i] = new ListenerMenuItem(s, true, 0, null);
        }
        setDynamicFeatures(items);
        getStatus().setText(TITLE);
        raise();
        return super.finishLoad();
    }

    @Override
    public void onItemSelected(Feature view, int index) {

        if(view.getClass().isAssignableFrom(ListenerMenuItem.class)) {
            // The StatusLine object from getStatus is edited and then passed back to setStatus.
            StatusLine statusLine = getStatus();
            // Items are matched against the items array with equals, not by their label.
            if(view.equals(items[0])) {
                statusLine.setText(view.getLabel());
                this.setStatus(statusLine);
            } else if(view.equals(items[1])) {
                statusLine.setText(view.getLabel());
                // 3*1000 gives 3000 ms, and the 5 item below uses 5000 ms.
                this.setStatus(statusLine, 3*1000);                        
            } else if(view.equals(items[2])) {
                statusLine.setText(view.getLabel());
                this.setStatus(statusLine, 5*1000);
            } else {
                // Any other item, which is Default, resets the text to TITLE and sets the status
                // with no time given.
                statusLine.setText(TITLE);
                this.setStatus(statusLine);
            }        
        }
    }

    /*
     * There's no particular reason to care about the focus here
     * (non-Javadoc)
     * @see cip.app.TimedApplication#getFocusToken()
     */
    @Override
    protected Object getFocusToken() {
        return null;
    }
    /*
     * It doesn't matter what the display id here is
     * (non-Javadoc)
     * @see cip.app.TimedApplication#getDisplayId()
     */
    @Override
    public int getDisplayId() {
        return -1;
    }
}
