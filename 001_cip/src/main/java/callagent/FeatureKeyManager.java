/*
 * Manages fixed-function keys such as services, settings, messages, headset and applications. Each
 * key added becomes a CallAgentFlags item whose lamp mode and color are computed here and sent to
 * every registered CallAgentControl. The class tracks which applications are active by app id,
 * from changeItem callbacks, and whether the headset is active. A change to either runs the lamp
 * logic again for the affected keys and notifies listeners again. Selecting a key runs the
 * matching Key: URI.
 */
package callagent;

import cip.app.AppState;
import cip.app.ApplicationEnvironment;
import cip.app.ApplicationStatus;
import cip.app.ItemIndexListener;
import cip.app.ItemListener2;
import cip.l10n.Phrases;
import cip.push.UriRegistry;
import cip.sys.Service;

import java.util.Hashtable;
import java.util.Vector;

final class FeatureKeyManager
        implements ItemIndexListener, ItemListener2 {

    final CallAgent callAgent;

    /**
     * Maps app id to a Boolean active flag, filled by changeItem. Ids never reported count as
     * inactive.
     */
    private final Hashtable states;

    /**
     * Keys added so far, in the order they were added; clearKeys empties it.
     */
    private final Vector flags;

    private boolean headset;

    FeatureKeyManager(CallAgent callAgent) {

        this.callAgent = callAgent;
        states = new Hashtable();
        flags = new Vector();
        headset = false;
    }

    public final void addFeatureKey(int feature, int row, int col,
            AppState state) {

        if (feature == 0 || state == null) {

            // not defined
            return;
        }

        // Only the seven known states have a label. Any other state gives null, and the key is
        // dropped before a flag is made.
        String label = labelFor(state);

        if (label == null) {

            return;
        }


        CallAgentFlags flag = new CallAgentFlags(label, feature, row,
                col, 0, state.getValue());

        flag.setListener(callAgent.appHandler);

        flag.setHelpIndex(helpIndexOf(state));

        flags.add(flag);

        // The lamp is set before listeners hear of the key, so they receive its current color.
        updateLamp(flag);

        Service[] list = callAgent.featureListeners.getServices(
                CallAgentControl.class);

        // New keys reach listeners through setFeature with their row, while later refreshes use
        // addFeature.
        for (int i = 0; i < list.length; i++) {

            ((CallAgentControl) list[i]).setFeature(row, flag);
        }

    }

    /**
     * Unlike labelFor, this matches states with equals. A state that matches none of the seven
     * gets the fallback 8125.
     */
    private final int helpIndexOf(cip.app.AppState state) {

        int value;

        if (CallAgentFlags.APPLICATIONS.equals(state)) {

            value = 6030;
        } else if (CallAgentFlags.DIRECTORIES.equals(state)) {

            value = 2012;
        } else if (CallAgentFlags.HEADSET.equals(state)) {

            value = 9000;
        } else if (CallAgentFlags.INFO.equals(state)) {

            value = 4000;
        } else if (CallAgentFlags.MESSAGES.equals(state)) {

            value = 5012;
        } else if (CallAgentFlags.SERVICES.equals(state)) {

            value = 3012;
        } else if (CallAgentFlags.SETTINGS.equals(state)) {

            value = 1012;
        } else {

            value = 8125;
        }

        return value;
    }

    private String labelFor(cip.app.AppState state) {

        String label = null;
        
        if (state == CallAgentFlags.SERVICES) {
            
            label = Phrases.getPhrase(390);
            
        } else if (state == CallAgentFlags.SETTINGS) {
            
            label = Phrases.getPhrase(358);
            
        } else if (state == CallAgentFlags.DIRECTORIES) {
            
            label = Phrases.getPhrase(347);
            
        } else if (state == CallAgentFlags.MESSAGES) {
            
            label = Phrases.getPhrase(549);
            
        } else if (state == CallAgentFlags.INFO) {
            
            label = Phrases.getPhrase(338);
            
        } else if (state == CallAgentFlags.HEADSET) {
            
            label = Phrases.getPhrase(927);
            
        } else if (state == CallAgentFlags.APPLICATIONS) {
            
            label = Phrases.getPhrase(827);
            
        }

        return label;
    }

    @Override
    public void onItemSelected(cip.app.Feature item, int mode) {

        // Keys are matched by their state value, and an item whose value matches none of the seven
        // known states does nothing.
        if (item.getState() == CallAgentFlags.SERVICES.getValue()) {

            UriRegistry.executeUri("Key:Services");
        } else if (item.getState() == CallAgentFlags.SETTINGS.getValue()) {

            UriRegistry.executeUri("Key:Settings");
        } else if (item.getState() == CallAgentFlags.DIRECTORIES.getValue()) {

            UriRegistry.executeUri("Key:Directories");
        } else if (item.getState() == CallAgentFlags.MESSAGES.getValue()) {

            UriRegistry.executeUri("Key:Messages");
        } else if (item.getState() == CallAgentFlags.INFO.getValue()) {

            UriRegistry.executeUri("Key:Info");
        } else if (item.getState() == CallAgentFlags.HEADSET.getValue()) {

            UriRegistry.executeUri("Key:Headset");
        } else if (item.getState() == CallAgentFlags.APPLICATIONS.getValue()) {

            UriRegistry.executeUri("Key:Applications");
        }
    }

    private void updateHeadsetKeys() {

        // Only headset keys depend on the headset flag, so only they are refreshed and sent again.
        for (int i = 0; i < flags.size(); i++) {

            CallAgentFlags feature = (CallAgentFlags) flags.elementAt(i);

            if (feature.getState() == CallAgentFlags.HEADSET.getValue()) {

                updateLamp(feature);

                notifyListeners(feature);
            }
        }
    }

    /**
     * Call attributes changed on a line (from call control): the call-dependent key lamps are
     * brought up to date.
     */
    void setCallAttributes(int callAttrs, int lineInstance, int callInstance,
            cip.app.AppState callState) {

        // Refreshes the same set of keys as an application state change does.
        updateCallKeys();
    }

    private void updateCallKeys() {

        for (int i = 0; i < flags.size(); i++) {

            CallAgentFlags feature = (CallAgentFlags) flags.elementAt(i);

            // Headset keys are left out here; they change only through setHeadsetActive.
            if (feature.getState() == CallAgentFlags.SERVICES.getValue() ||
                    feature.getState() == CallAgentFlags.SETTINGS.getValue() ||
                    feature.getState() == CallAgentFlags.DIRECTORIES.getValue() ||
                    feature.getState() == CallAgentFlags.MESSAGES.getValue() ||
                    feature.getState() == CallAgentFlags.INFO.getValue() ||
                    feature.getState() == CallAgentFlags.APPLICATIONS.getValue()) {

                updateLamp(feature);

                notifyListeners(feature);
            }
        }
    }

    private void notifyListeners(CallAgentFlags flag) {

        Service[] list = callAgent.featureListeners.getServices(
                CallAgentControl.class);

        for (int i = 0; i < list.length; i++) {

            ((CallAgentControl) list[i]).addFeature(flag);
        }
    }

    /**
     * The headset key follows the headset flag. The applications key lights when any of app ids 1,
     * 3, 2, 5 or 101 is active; info's id 4 is not among them. The five app keys each follow their
     * own id, and any other key keeps its current values. For example, with app 5 reported active,
     * a messages key gets mode 1 and color 2, and with no report for 5 it gets color 1.
     */
    private void updateLamp(CallAgentFlags feature) {

        int color = feature.getStatus();
        int mode = feature.getDisplayIndex();

        if (feature.getState() == CallAgentFlags.HEADSET.getValue()) {

            mode = 1;
            color = (headset ? 2 : 1);
        } else if (feature.getState() == CallAgentFlags.APPLICATIONS.getValue()) {

            mode = 1;
            color = (isAnyActive() ? 2 : 1);
        } else {

            // application id of the key's state, -1 if none
            int type = -1;

            if (feature.getState() == CallAgentFlags.SERVICES.getValue()) {

                type = 3;
            } else if (feature.getState() == CallAgentFlags.SETTINGS.getValue()) {

                type = 1;
            } else if (feature.getState() == CallAgentFlags.DIRECTORIES.getValue()) {

                type = 2;
            } else if (feature.getState() == CallAgentFlags.MESSAGES.getValue()) {

                type = 5;
            } else if (feature.getState() == CallAgentFlags.INFO.getValue()) {

                type = 4;
            }

            if (type != -1) {

                boolean active = isActive(type);

                mode = 1;

                color = (active ? 2 : 1);
            }
        }

        // The setters run only when something actually changes, so an unchanged key is left alone.
        if (mode != feature.getDisplayIndex() || color != feature.getStatus()) {

            feature.setDisplayIndex(mode);

            feature.setStatus(color);
        }

    }

    /**
     * Every listener receives every key through addFeature once more, and then the list is
     * emptied, so later lamp refreshes no longer reach those keys.
     */
    public void clearKeys() {

        Service[] list = callAgent.featureListeners.getServices(
                CallAgentControl.class);

        for (int i = 0; i < list.length; i++) {

            for (int j = 0; j < flags.size(); j++) {

                ((CallAgentControl) list[i]).addFeature(
                        (cip.app.Feature) flags.elementAt(j));
            }
        }

        flags.clear();
    }

    @Override
    public void addItem(ApplicationEnvironment environ) {
    }

    @Override
    public void removeItem(ApplicationEnvironment environ) {
    }

    @Override
    public void replaceItem(ApplicationEnvironment environ,
            ApplicationEnvironment environ2) {
    }

    @Override
    public void changeItem(ApplicationEnvironment environ,
            boolean isActive, ApplicationStatus status) {

        int id = environ.getApplication().getAppId();

        // A later report for the same id overwrites the earlier one.
        states.put(new Integer(id), new Boolean(isActive));

        // All application-backed keys are refreshed, not only the one for this id.
        updateCallKeys();
    }

    @Override
    public void moveItem(ApplicationEnvironment environ, int eventType) {
    }

    @Override
    public void updateItem(ApplicationEnvironment environ) {
    }

    private boolean isActive(int type) {

        Object obj = states.get(new Integer(type));

        if (obj == null) {

            return false;
        } else {

            return ((Boolean) obj).booleanValue();
        }
    }

    /**
     * Ids are checked in the order 1, 3, 2, 5, 101, and the check stops at the first active one.
     */
    private boolean isAnyActive() {

        return isActive(1) || isActive(3) || isActive(2) || isActive(5) || isActive(101);
    }

    public void setHeadsetActive(boolean isActive) {

        // Only headset keys are refreshed; the other lamps keep their state.
        this.headset = isActive;

        updateHeadsetKeys();
    }

}
