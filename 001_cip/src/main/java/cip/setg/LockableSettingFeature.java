/*
 * List screen for a settings section that follows the device settings lock and drives save, cancel
 * and close for its items. onSetup registers a listener on the lock property and installs a lone
 * close key. updateState, run on resume, restyles the screen by lock state and rebuilds its keys.
 * Save and cancel send operation codes to every child item and then clear the pending flag kept by
 * ProvisionalManagerHolder; suspending with pending edits reverts them.
 */
package cip.setg;

import cip.app.ApplicationStatus;
import cip.app.Feature;
import cip.app.ListenerMenuItem;
import cip.comp.ComponentEvents;
import cip.menu.Fonts2;
import cip.menu.ListScreen;
import cip.menu.NamedList;
import cip.menu.SoftKey;
import cip.menu.ViewComponent;
import cip.l10n.Phrases;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.sys.SystemManager;

class LockableSettingFeature extends ListScreen {
    /**
     * Registered on the lock property in onSetup and removed in onTerminate.
     */
    protected IPropertyListener lockListener = new RefreshListener(this);
    protected BooleanProperty lockProperty;

    /**
     * When false, updateState changes nothing, so the screen ignores the lock.
     */
    private boolean lockable;

    public LockableSettingFeature(String name, NamedList menu, String title, ComponentEvents parent,
        Feature feature) {
        this(name, menu, title, parent, feature, true);
    }

    public LockableSettingFeature(String name, NamedList menu, String title, ComponentEvents parent,
        Feature feature, boolean lockable) {
        super(name, menu, title, parent, feature);
        this.lockable = lockable;
    }

    /**
     * Does nothing until the screen is shown; lockProperty must already be set by onSetup or the
     * lock read throws.
     */
    protected void updateState() {
        if (shown && lockable) {
            if (lockProperty.getValue()) {
                setState(Fonts2.first.getState());
            } else {
                setState(Fonts2.second.getState());
            }

            // Keys come from buildFeatures, which subclasses can override.
            setDynamicFeatures(buildFeatures());
        }
    }

    @Override
    protected void onSetup() {
        lockProperty = (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.lock");
        lockProperty.addListener(lockListener);

        createFeatures();
        setStatus(createStatus(statusText));
    }

    @Override
    protected void onTerminate() {
        lockProperty.removeListener(lockListener);
        super.onTerminate();
    }

    @Override
    protected void onItemSelected(Feature feature, int index) {
        if (feature.getData().equals(SoftKey.SAVE)) {
            // An empty string from the validator means the section's values passed; any other text
            // is shown as the error and the screen stays open.
            String result = ProvisionalManagerHolder.getInstance().validateNetworkSettings(menuSource.name);
            if (result.equals("")) {
                Object[] elements = getFeatureList().getElements().toArray();
                
                for (int i=0; i<elements.length; i++) {
                	// 6291457 is the code that PropertySettingFeature.onPerform handles by
                	// committing its provisional value.
                	notifyChildModel(6291457, getName(), this,
                    	((ViewComponent) elements[i]).getName());
                }

                // Network changes are applied only when some edit is pending.
                if (ProvisionalManagerHolder.getInstance().isPending()) {
                    ProvisionalManagerHolder.getInstance().applyNetworkChanges(menuSource.name);
                }

                ProvisionalManagerHolder.getInstance().setPending(false);
                getApplicationProxy().startNotification(Phrases.getPhrase(364), 3000, 0);

                removeMe();
            } else {
                getApplicationProxy().startNotification(result, 3000, 0);
            }
        } else if (feature.getData().equals(SoftKey.CANCEL)) {
            Object[] elements = getFeatureList().getElements().toArray();

            // Provisional values are reverted before the children receive 6291458, which
            // PropertySettingFeature.onPerform also handles as a revert.
            if (ProvisionalManagerHolder.getInstance().isPending()) {
                ProvisionalManagerHolder.getInstance().revertProvisionalValues(menuSource.name);
            }

            for (int i = 0; i < elements.length; i++) {
                notifyChildModel(6291458, getName(), this,
                    ((ViewComponent) elements[i]).getName());
            }

            ProvisionalManagerHolder.getInstance().setPending(false);
            getApplicationProxy().startNotification(Phrases.getPhrase(394), 3000, 0);

            removeMe();
        } else if (feature.getData().equals(SoftKey.SECTION_ACTION)) {
            // The section action's result text is shown, and then the whole application is asked
            // to close.
            String result = ProvisionalManagerHolder.getInstance().handleSectionAction(menuSource.name, getLabel());
            getApplicationProxy().startNotification(result, 3000, 0);
            getApplicationProxy().requestToClose(ApplicationStatus.FEATURE_INACTIVE);
        } else {
            super.onItemSelected(feature, index);
        }
    }

    @Override
    protected void onResume(int operation) {
        super.onResume(operation);
        updateState();
    }

    @Override
    protected void onSuspend() {
        // Leaving with pending edits discards them just as Cancel does, but the screen is not
        // removed.
        if (ProvisionalManagerHolder.getInstance().isPending()) {
            ProvisionalManagerHolder.getInstance().revertProvisionalValues(menuSource.name);
            Object[] elements = getFeatureList().getElements().toArray();

            for (int i = 0; i < elements.length; i++) {
                notifyChildModel(6291458, getName(), this,
                    ((ViewComponent) elements[i]).getName());
            }

            ProvisionalManagerHolder.getInstance().setPending(false);
            getApplicationProxy().startNotification(Phrases.getPhrase(394), 3000, 0);
        }

        getFeature().setState(0);
        super.onSuspend();
    }

    protected void createFeatures() {
        // Only slot 2 holds a key here, the close key; slots 0 and 1 stay empty.
        Feature[] items = new Feature[3];
        items[0] = null;
        items[1] = null;
        items[2] = new ListenerMenuItem(SoftKey.CLOSE.toString(), true,
                0, SoftKey.CLOSE, 1016);
        setDynamicFeatures(items);
    }
}
