/*
 * Authentication page that toggles the device settings lock when the entered password matches the
 * stored one. The constructor passes fixed help indices and an Options value carrying
 * "administrator" and the persistent network hostname. On submit it compares the label of list
 * item 1 with the persistent password, toggles the lock on a match, shows a timed notification
 * either way and removes itself. setSubmitting swaps the help indices of twelve keypad keys
 * between two sets.
 */
package cip.setg;

import cip.app.Feature;
import cip.app.KeypadKey;
import cip.app.NotificationManager;
import cip.comp.ComponentEvents;
import cip.comp.ItemContainer;
import cip.menu.AuthenticationPage;
import cip.menu.MenuItemData;
import cip.menu.Options;
import cip.menu.SoftKey;
import cip.l10n.Phrases;
import cip.props.BooleanProperty;
import cip.sys.SystemManager;

public class PasswordLockFeature extends AuthenticationPage {
    /**
     * Notification currently shown by this page; null when none is shown.
     */
    private cip.app.NamedValue ownerSession = null;
    /**
     * Notification service, looked up on first use by showMessage.
     */
    private NotificationManager lockSession = null;

    PasswordLockFeature(String name, ComponentEvents parent, String data, Feature feature) {
        super(name, parent, data, feature,
            1015, 1016,
            new Options(1194, 1195, 1196,
                "administrator", "",
                (String) SystemManager.getPropertyManager().getProperty("device.settings.network.hostname").getPersistentValue(),
                false, true, false),
            1160, 1070);
    }

    @Override
    protected void onItemSelected(Feature feature, int index) {
        if (feature.getData().equals(SoftKey.KEY_23)) {
            // The entered text is taken from the label of list item 1's menu data.
            String password = ((MenuItemData) ((ItemContainer) getListItem(1)).getFeature().getData()).getLabel();

            if (((String) SystemManager.getPropertyManager().getProperty("device.settings.password").getPersistentValue()).equals(password)) {
                ((BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.lock")).toggleValue();
                showMessage(Phrases.getPhrase(658), 0, 0, 3000);
            } else {
                showMessage(Phrases.getPhrase(840), 0, 0, 3000);
            }

            // The page closes after any submit, right or wrong, so a retry means reopening it.
            removeMe();
        } else {
            super.onItemSelected(feature, index);
        }
    }

    @Override
    protected void setSubmitting(boolean on) {
        if (on) {
            getApplicationProxy().getKeypadFeature(KeypadKey.KEY_0).setHelpIndex(1104);

            getApplicationProxy().getKeypadFeature(KeypadKey.KEY_1).setHelpIndex(1105);
            getApplicationProxy().getKeypadFeature(KeypadKey.KEY_2).setHelpIndex(1106);
            getApplicationProxy().getKeypadFeature(KeypadKey.KEY_3).setHelpIndex(1107);

            getApplicationProxy().getKeypadFeature(KeypadKey.KEY_4).setHelpIndex(1108);
            getApplicationProxy().getKeypadFeature(KeypadKey.KEY_5).setHelpIndex(1109);
            getApplicationProxy().getKeypadFeature(KeypadKey.KEY_6).setHelpIndex(1110);

            getApplicationProxy().getKeypadFeature(KeypadKey.KEY_7).setHelpIndex(1111);
            getApplicationProxy().getKeypadFeature(KeypadKey.KEY_8).setHelpIndex(1112);
            getApplicationProxy().getKeypadFeature(KeypadKey.KEY_9).setHelpIndex(1113);

            getApplicationProxy().getKeypadFeature(KeypadKey.KEY_STAR).setHelpIndex(1115);
            getApplicationProxy().getKeypadFeature(KeypadKey.KEY_POUND).setHelpIndex(1114);
        } else {
            getApplicationProxy().getKeypadFeature(KeypadKey.KEY_0).setHelpIndex(1000);

            getApplicationProxy().getKeypadFeature(KeypadKey.KEY_1).setHelpIndex(1001);
            getApplicationProxy().getKeypadFeature(KeypadKey.KEY_2).setHelpIndex(1002);
            getApplicationProxy().getKeypadFeature(KeypadKey.KEY_3).setHelpIndex(1003);

            getApplicationProxy().getKeypadFeature(KeypadKey.KEY_4).setHelpIndex(1004);
            getApplicationProxy().getKeypadFeature(KeypadKey.KEY_5).setHelpIndex(1005);
            getApplicationProxy().getKeypadFeature(KeypadKey.KEY_6).setHelpIndex(1006);

            getApplicationProxy().getKeypadFeature(KeypadKey.KEY_7).setHelpIndex(1007);
            getApplicationProxy().getKeypadFeature(KeypadKey.KEY_8).setHelpIndex(1008);
            getApplicationProxy().getKeypadFeature(KeypadKey.KEY_9).setHelpIndex(1009);

            getApplicationProxy().getKeypadFeature(KeypadKey.KEY_STAR).setHelpIndex(1011);
            getApplicationProxy().getKeypadFeature(KeypadKey.KEY_POUND).setHelpIndex(1010);
        }
    }

    /**
     * Replaces any message this page already shows. A timeout of 0 or less shows the message
     * untimed; otherwise it is shown for that timeout, e.g. 3000 from onItemSelected.
     */
    private void showMessage(String label, int status, int priority, int timeout) {
        if (lockSession == null) {
            lockSession = (NotificationManager) SystemManager.getService(NotificationManager.class).getInterface(NotificationManager.class);
        }

        clearMessage();
        ownerSession = new cip.app.NamedValue(label, status, priority);

        if (timeout <= 0) {
            lockSession.show(ownerSession);
        } else {
            lockSession.showTimed(ownerSession, timeout);
        }
    }

    /**
     * Does nothing when no message is shown; otherwise dismisses the message and forgets it.
     */
    private void clearMessage() {
        if (ownerSession != null) {
            lockSession.dismiss(ownerSession);
            ownerSession = null;
        }
    }
}
