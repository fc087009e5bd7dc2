/*
 * Number entry dialog for dialing from the directories. The typed number is kept in number, seeded
 * from the default text, and mirrored to the dial controller on each edit. Its five soft keys are
 * call, backspace, forward, delete and back; forward and delete are handled here, and the other
 * keys go to the base screen. After an unhandled event, the keys are rebuilt and the view is
 * refreshed.
 */
package cip.dir;

import cip.app.Feature;
import cip.comp.ComponentEvents;
import cip.menu.TextSource;
import cip.menu.InputRequest;
import cip.menu.SoftKey;
import cip.l10n.Phrases;

public class DirectoryEntryDialog extends AbstractCallHistoryScreen implements InputRequest
{
    public DirectoryEntryDialog(final String title, final String path, final ComponentEvents componentEvents, final String defaultText, final Feature feature) {
        super(title, path, defaultText, componentEvents, DirectorySource.INSTANCE, feature);
        // The number starts as the default text, so getDefaultText and getDisplayValue return it
        // before any edit.
        this.number = defaultText;
    }
    
    private boolean featuresDirty;
    
    @Override
    public void onItemSelected(final Feature feature, final int n) {
        if (feature.getData().equals(SoftKey.FORWARD)) {
            this.forward();
        }
        else if (feature.getData().equals(SoftKey.DELETE)) {
            this.deleteCharacter();
        }
        else {
            super.onItemSelected(feature, n);
        }
    }
    
    @Override
    protected void onReset() {
        super.onReset();
        this.featuresDirty = true;
    }
    
    @Override
    protected Feature[] buildFeatures() {
        final Feature[] array = new Feature[5];
        array[0] = SoftKey.createButton(SoftKey.CALL, 2059);
        array[1] = SoftKey.createButton(SoftKey.BACKSPACE, 2061);
        array[2] = SoftKey.createButton(SoftKey.FORWARD, 2062);
        array[3] = SoftKey.createButton(SoftKey.DELETE, 2064);
        array[4] = SoftKey.createButton(SoftKey.BACK, 2063);
        // Only CALL depends on state: it follows the call-features property at the time the keys
        // are built.
        array[0].setEnabled(this.callFeaturesProperty.getValue());
        return array;
    }
    
    @Override
    protected void onSetup() {
        super.onSetup();
        // The title is set after the base setup has run.
        this.setTitle(Phrases.getPhrase(580));
    }
    
    @Override
    protected void onDataChanged(final Object o, final int n) {
        // The text is replaced from the input source, and the dial controller is synced to the
        // same text (as onSetup keys it by the number); the page keeps its own text and cursor.
        this.number = ((TextSource)o).getEditedText();
        this.dialController.setAppId(this.number);
    }
    
    @Override
    public String getDefaultText() {
        return this.number;
    }
    
    @Override
    public String getDisplayValue() {
        return this.number;
    }
    
    @Override
    public void onUnhandled(final int n, final Object o, final Object o2) {
        super.onUnhandled(n, o, o2);
        this.featuresDirty = true;
        this.setDynamicFeatures(this.buildFeatures());
        // The view is notified only once a controller exists.
        if (this.controller != null) {
            this.notifyUpdateToView();
        }
    }
}
