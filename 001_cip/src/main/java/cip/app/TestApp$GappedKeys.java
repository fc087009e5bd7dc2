/*
 * Test application that cycles through five label rows with null gaps, handing each row to the
 * environment's setItems on load and at every timer fire.
 */
package cip.app;

import cip.sys.SystemTimer;

public class TestApp$GappedKeys extends TimedApplication {
    /**
     * Null entries mark empty slots, and the last row holds 18 entries with a label at each odd
     * index.
     */
    final String[][] labels = new String[][] {
        {null, null, null, null, "I'm"},
        {null, null, null, "I'm", "walking"},
        {null, null, "I'm", "walking", "backwards"},
        {null, "I'm", "walking", "backwards", "for"},
        {null, "C", null, "h", null, "r", null, "i", null, "s", null, "t", null, "m", null, "a", null, "s"},
    };
    final Feature[][] items = new Feature[labels.length][];
    int index = -1;
    
    @Override
    protected boolean finishLoad() {
        for( int i = 0; i < labels.length; i++ ) {
            items[i] = new Feature[labels[i].length];
            for( int j = 0; j < labels[i].length; j++ ) {
                String label = labels[i][j];
                // A null label stays null in the Feature array, so the gaps reach setItems
                // unchanged.
                items[i][j] = label != null? new ListenerMenuItem(label, true, 0, null): null;
            }
        }
        advance();    
        getStatus().setText("Mind the gap.");
        return super.finishLoad();
    }

    void advance() {
        index = index + 1;
        // With five rows, the index runs 0 to 4 and then wraps back to 0.
        if( index == items.length ) {
            index = 0;
        }
        // Rows are passed to the environment's setItems, not to setDynamicFeatures.
        getEnvironment().setItems(items[index]);
    }
    @Override
    public void timerFired(SystemTimer timer) {
        super.timerFired(timer);
        advance();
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
