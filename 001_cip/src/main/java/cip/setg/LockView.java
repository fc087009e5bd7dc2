/*
 * Binding with nothing added; it joins a PropertySettingFeature model and a SettingsView with a
 * controller and the application proxy.
 */
package cip.setg;

import cip.comp.ApplicationProxy;
import cip.comp.Binding;
import cip.comp.ComponentController;

final class LockView extends Binding
{
  public LockView(PropertySettingFeature model,
		              SettingsView view,
  				          ComponentController controller,
				            ApplicationProxy proxy)
  {
    super(model, view, controller, proxy);
  }
}
