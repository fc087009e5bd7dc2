/*
 * Test application that lists the nine words of a pangram as menu items and, when one is selected,
 * sets the status from the environment feature named by that word.
 */
package cip.app;

public class TestApp$Alphabet extends TimedApplication {
    final String[] words = {"The", "Quick", "Brown", "Fox", "Jumps", "Over", "The", "Lazy", "Dog"};
    final Feature[] items = new Feature[words.length];
    @Override
    protected boolean finishLoad() {
        for( int i = 0; i <words.length; i++ ) {
            String word = words[i];
            // Each item carries its word as data, and the even indexes (0, 2, 4, 6, 8) get true as
            // the second argument.
            items[i] = new ListenerMenuItem(word, i%2 == 0, 0, word);
        }
        setDynamicFeatures(items);
        getStatus().setText("Press a key to change this prompt...");
        return super.finishLoad();
    }
    @Override
    public void onItemSelected(Feature view, int index) {
        // This passes only when the item's class is ListenerMenuItem or a supertype of it.
        if( view.getClass().isAssignableFrom(ListenerMenuItem.class) ) {
            String s = (String)view.getData();
            setStatus(getEnvironment().getFeature(s));
        }
    }
    /* no focus token here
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
