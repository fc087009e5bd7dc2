/*
 * Binding subtype that passes a ComponentModel, a SettingsView, a ComponentController and an
 * ApplicationProxy straight to the Binding constructor.
 */
package cip.setg;

import cip.comp.ApplicationProxy;
import cip.comp.Binding;
import cip.comp.ComponentController;
import cip.comp.ComponentModel;

final class ComponentWrapper extends Binding
{
	public ComponentWrapper( ComponentModel _FeatureIF, SettingsView _AbstractValueItemView, ComponentController _Controller, ApplicationProxy appProxy) {
		super( _FeatureIF, _AbstractValueItemView, _Controller, appProxy);
	}
}
