/*
 * Registers the XSI item type and builds its components through ItemFactory. create wraps a new
 * item in a control and notifier and places it on a ComponentScreen with the namespace and value.
 * It then returns a ListQueryItem tied to the parent. createRenderer returns an OverviewTask for
 * an option and its data.
 */
package cip.service;

import cip.app.Feature;
import cip.comp.AbstractComponent;
import cip.comp.ApplicationProxy;
import cip.comp.Binding;
import cip.comp.ComponentController;
import cip.comp.DefaultControl;
import cip.comp.IndexedValue;
import cip.comp.ObservableValue;
import cip.menu.IdentifiedFeature;

public class XsiServiceFactory extends IdentifiedFeature
{
	@Override
	protected String getTypeName()
	{
		return "XSI";
	}

	/**
	 * Builds only the bare item for the given value and feature, without the screen and notifier
	 * that create adds.
	 */
	protected AbstractComponent createComponent(Object namespace, IndexedValue value, Feature feature)
	{
		return ItemFactory.createItem(namespace, value, feature);
	}

	/**
	 * Creates list query items
	 * @param namespace
	 * @param type
	 * @param parent
	 * @param value
	 */
	@Override
	public Binding create(Object namespace, String type, ApplicationProxy parent, ObservableValue value)
    {
		AbstractComponent cmd = ItemFactory.createItem(namespace, parent.getAppContext(), value);
        AppNotifier notifier = new AppNotifier(new DefaultControl(cmd));
        ComponentScreen screen = new ComponentScreen(name, namespace, notifier, value);
        return new ListQueryItem(screen, notifier, new ComponentController(name), parent);
    }

	@Override
	public cip.comp.Feature createRenderer(IndexedValue option, ObservableValue data)
	{
		return new OverviewTask(name, option, data);
	}
}
