package cip.setg;

import cip.app.Feature;
import cip.menu.Labeled;
import cip.menu.SoftKey;

/**
 * Shows the entries of a status property, newest first, and lets them be
 * cleared.
 */
class StatusScreen extends PropertySettingFeature implements Labeled {

    StatusScreen(String name, String title, String description, Feature next) {

        super(name, title, "", description, next);
        // This screen supplies its own full text, which is built by getValueText.
        super.setFullData(this);
    }

    @Override
    protected Feature createExtraFeature() {
        return null;
    }

    @Override
    protected void onSetup() {
        getSettingProperty().addListener(propertyListener);
        setTitle(getLabel());
        refreshFeatures();
        setStatus(createStatus(statusKey));
    }

    @Override
    protected void onTerminate() {
        getSettingProperty().removeListener(propertyListener);
    }

    @Override
    protected void refreshFeatures() {
        Feature[] features = new Feature[3];
        // No button at position 0.
        features[0] = null;
        features[1] = SoftKey.createButton(SoftKey.KEY_14, 1103);
        features[2] = SoftKey.createButton(SoftKey.CLOSE, 1016);
        setDynamicFeatures(features);
    }

    @Override
    public String getDisplayValue() {
        String[] values = ((StatusProperty)getSettingProperty()).getValue();
        String title = "";
        // Iterates from the last element so newer entries come first. Null entries are skipped,
        // and each line ends with "\n".
        for (int index = values.length - 1; index >= 0 ; index--) {
            if (values[index] != null) {
                title = title + String.valueOf(values[index]) + "\n";
            }
        }
        return title;
    }

    @Override
    public String getLabel6() {
        return getDisplayValue();
    }

    @Override
    protected void createFeatures() {
        super.setFullData(this);
    }

    /** The row chosen in its list: the page of entries opens. */
    @Override
    protected void onRestore(int index) {
        onReset();
    }

    @Override
    protected void onItemSelected(Feature keyCode, int key) {
        // Close closes the shown page; on the row of the list it goes to the list, as the other
        // row pages do (SecuritySettingFeature).
        if (keyCode.getData().equals(SoftKey.CLOSE) && shown) {
            closeMe();
        } else if (keyCode.getData().equals(SoftKey.KEY_14)) {
            ((StatusProperty)getSettingProperty()).setValue(new String[0]);
            getSettingProperty().setPropertyChanged();
            getSettingProperty().commit();
        } else {
            deferFeature(keyCode, key);
        }
    }
}
