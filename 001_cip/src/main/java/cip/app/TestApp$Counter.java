/*
 * Test application that cycles its dynamic features through six rows of one to six counting
 * labels, moving on one row at each timer fire.
 */
package cip.app;

import cip.sys.SystemTimer;

public class TestApp$Counter extends TimedApplication {
    final String[][] labels = new String[][] {
        {"One"},     {"One", "Two"}, {"One", "Two", "Three"},
        {"One", "Two", "Three", "Four"}, {"One", "Two", "Three", "Four", "Five"},
        {"One", "Two", "Three", "Four", "Five", "Six"}
    };
    final Feature[][] items = new Feature[labels.length][];
    /**
     * It starts at -1 so that the advance call in finishLoad shows row 0 first.
     */
    int index = -1;
    
    @Override
    protected boolean finishLoad() {
        for( int i = 0; i < labels.length; i++ ) {
            items[i] = new Feature[labels[i].length];
            for( int j = 0; j < labels[i].length; j++ ) {
                items[i][j] = new ListenerMenuItem(labels[i][j], true, 0, null);
            }
        }
        // advance runs before super.finishLoad, so the first row is set before the base load
        // completes.
        advance();    
        getStatus().setText("Watch me count...");
        return super.finishLoad();
    }

    void advance() {
        index = index + 1;
        // After the last row the index wraps: 0, 1, ... 5, then back to 0.
        if( index == items.length ) {
            index = 0;
        }
        setDynamicFeatures(items[index]);
    }
    @Override
    public void timerFired(SystemTimer timer) {
        // The base class handles the timer before the next row is shown.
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
     * @see cip.app.Application#getDisplayId()
     */
    @Override
    public int getDisplayId() {
        return -1;
    }
}
