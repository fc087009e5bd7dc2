package cip.setg;

/**
 * Adapter so that a PropertySettingFeature can be held in a list of components.
 */
final class ComponentWrapper2 extends cip.comp.Binding {

    /**
     * Wrap a PropertySettingFeature so that it can be put in a List.
     */
    public ComponentWrapper2(PropertySettingFeature feature, SettingsView view, cip.comp.ComponentController displayable, cip.comp.ApplicationProxy application) {
        super(feature, view, displayable, application);
    }


}
