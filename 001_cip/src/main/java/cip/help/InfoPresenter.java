/*
 * Binding that ties an InfoOverlay model to an InfoView; InfoFeature.create returns it.
 */
package cip.help;

import cip.comp.ApplicationProxy;
import cip.comp.Binding;
import cip.comp.ComponentController;

final class InfoPresenter extends Binding
{
	public InfoPresenter(InfoOverlay model, InfoView view, ComponentController control, ApplicationProxy context)
	{
		super(model, view, control, context);
	}
}
