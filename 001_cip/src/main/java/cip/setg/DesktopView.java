/*
 * Binding with no behaviour of its own; it joins a PropertySettingFeature model and a
 * SettingsView, as DesktopMenuFactory does with its DesktopMenu and ConditionalKeyView.
 */
package cip.setg;

import cip.comp.ApplicationProxy;
import cip.comp.Binding;
import cip.comp.ComponentController;

final class DesktopView extends Binding
{
    public DesktopView(PropertySettingFeature model,
                       SettingsView view,
                       ComponentController controller,
                       ApplicationProxy proxy)
    {
        super(model, view, controller, proxy);
    }
}
