package cip.menu;

import cip.app.Feature;
import cip.comp.ComponentEvents;
import cip.comp.ComponentModel;
import cip.l10n.KateProperty;
import cip.l10n.Phrases;
import cip.pool.CallHandleArrayList;
import cip.pool.ObjectList;

/**
 * Log-in page, written from its callers (setg.PasswordLockFeature, service.HttpDataDialog): list
 * item 0 is the user name, item 1 the password (masked) and item 2 the host or realm, each an
 * input row whose typed text is the label of its MenuItemData. The Options give the three row
 * captions as phrase ids (columns, rows, maxItems), their start texts (label, hint, tooltip),
 * whether the user name can be edited (enabled), whether the host row is shown (visible) and
 * whether it can be edited (editable). Soft keys: Submit (KEY_23, checked by the subclass) and
 * Cancel, which closes the page. While the page is shown, setSubmitting(true) lets the subclass point
 * the keypad help at its entry texts.
 */
public abstract class AuthenticationPage extends ComponentModel {

    private final ComponentEvents listener;
    private final String caption;
    private final int userHelp;
    private final int passwordHelp;
    private final Options options;
    private final int submitHelp;
    private final int cancelHelp;

    /**
     * @param userHelp     help index of the user name row
     * @param passwordHelp help index of the password and host rows
     * @param submitHelp   help index of the Submit key
     * @param cancelHelp   help index of the Cancel key
     */
    protected AuthenticationPage(String name, ComponentEvents listener, String caption, Feature feature,
                                 int userHelp, int passwordHelp, Options options, int submitHelp, int cancelHelp) {
        super(name, feature);
        this.listener = listener;
        this.caption = caption;
        this.userHelp = userHelp;
        this.passwordHelp = passwordHelp;
        this.options = options;
        this.submitHelp = submitHelp;
        this.cancelHelp = cancelHelp;
    }

    @Override
    protected void onSetup() {
        setTitle(caption);
        ObjectList rows = new CallHandleArrayList();
        // The user name row is never masked and can be edited only when options.enabled is set.
        rows.add(createRow(options.columns, options.label, false, options.enabled, userHelp));
        // The password row is always masked and always editable.
        rows.add(createRow(options.rows, options.hint, true, true, passwordHelp));
        // The host row is added only when visible, so the list holds two or three rows.
        if (options.visible) {
            rows.add(createRow(options.maxItems, options.tooltip, false, options.editable, passwordHelp));
        }
        setList(rows);
        setDynamicFeatures(new Feature[] {
                SoftKey.createButton(SoftKey.KEY_23, submitHelp),
                SoftKey.createButton(SoftKey.CANCEL, cancelHelp) });
    }

    private ViewComponent createRow(int captionPhrase, String text, boolean masked, boolean editable, int help) {
        String title = Phrases.getPhrase(captionPhrase);
        // MenuItemData(caption, hint, input mode, title, masked, maximum length)
        MenuItemData data = new MenuItemData(title, "", KateProperty.ALPHA, "", masked, 64);
        // A null start text is shown as an empty row.
        data.setLabel(text == null ? "" : text);
        ViewComponent row = new ViewComponent(title, data, InputScreenFactory.class, "",
                getApplicationProxy().getAppContext(), help);
        // A row that cannot be edited still shows its text.
        row.getFeature().setEnabled(editable);
        row.setNavigator(getApplicationProxy());
        row.setParent(this);
        row.setListener(listener);
        return row;
    }

    @Override
    protected void onResume(int index) {
        super.onResume(index);
        // Paired with onSuspend, so the subclass sees true only while the page is shown.
        setSubmitting(true);
    }

    @Override
    protected void onSuspend() {
        setSubmitting(false);
        super.onSuspend();
    }

    @Override
    protected void onItemSelected(Feature feature, int index) {
        // Selecting a row goes through the same handler as the soft keys.
        onFeatureInvoked(feature, index);
    }

    /**
     * Cancel (or Exit) closes the page; the subclass handles Submit.
     */
    protected void onFeatureInvoked(Feature feature, int index) {
        Object key = feature.getData();
        // Keys are compared by identity with the SoftKey constants; Submit is left to the
        // subclass.
        if (key == SoftKey.CANCEL || key == SoftKey.CLOSE) {
            removeMe();
        }
    }

    /**
     * Called with true when the page is shown and false when it is left.
     */
    protected void setSubmitting(boolean on) {
    }

    @Override
    protected void onPause() {
    }

    @Override
    protected void onUnpause() {
    }

    @Override
    protected void onTerminate() {
    }
}
