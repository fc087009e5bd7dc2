/*
 * Binding subtype that passes a LockableSettingFeature, a DisposableView, a ComponentController
 * and an ApplicationProxy straight to the Binding constructor.
 */
package cip.setg;

import cip.comp.ApplicationProxy;
import cip.comp.Binding;
import cip.comp.ComponentController;
import cip.menu.DisposableView;

final class SettingsComponent extends Binding
{
    public SettingsComponent( LockableSettingFeature _Feature, DisposableView _DisposableView, ComponentController _ComponentController, ApplicationProxy appProxy)
    {
   	super( _Feature, _DisposableView, _ComponentController, appProxy);
    }
}
