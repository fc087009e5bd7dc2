/*
 * Test application with one Activate item that fills a separate softkey bar controller with six
 * word items; selecting anything else passes null to that controller instead.
 */
package cip.app;

/**
 * This is a test application for the Softkey Bar.
 *
 */
public class TestApp$SoftkeyBarApp extends TimedApplication {
    final String[] words = {"Press", "any", "key", "to", "go", "back!"};
    final Feature[] items = new Feature[words.length];
    private final String TITLE = "SoftkeyBar Application";
    private ListenerMenuItem activateItem;
    private SoftKeyBarController softkeyBar;

    @Override
    protected boolean finishLoad() {
        activateItem = new ListenerMenuItem("Activate", true, 0, null);
        setDynamicFeatures(new Feature[]{activateItem});
        for( int i = 0; i <words.length; i++ ) {
            String word = words[i];
            ListenerMenuItem item = new ListenerMenuItem(word, true, 0, null);
            item.setListener(this.getEnvironment().getListener());
            items[i] = item;
        }
        // The controller is created during load and disposed in notifyUnloaded.
        softkeyBar = new SoftKeyBarController(50, getQueueManager(), 4);
        getStatus().setText(TITLE);
        // raise runs before super.finishLoad, whatever that call returns.
        raise();
        return super.finishLoad();
    }

    @Override
    public void notifyUnloaded() {
        softkeyBar.dispose();
    }
    
    @Override
    public void onItemSelected(Feature view, int index) {
            if(view.equals(activateItem) ) {
                softkeyBar.setItems(items);            
            } else {
                // Any selection other than activateItem passes null instead of the word items.
                softkeyBar.setItems(null);
            }
    }
}
