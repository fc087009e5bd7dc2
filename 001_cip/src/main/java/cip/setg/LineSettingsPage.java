package cip.setg;

import cip.app.Feature;
import cip.cfg.ConfigLimits;
import cip.comp.ComponentEvents;
import cip.menu.ListScreen;
import cip.menu.NamedList;
import cip.menu.ViewComponent;
import cip.l10n.Phrases;
import cip.props.StringProperty;
import cip.sys.SystemManager;
import cip.pool.ValueHolder;

/** Page that depicts the relationship between a list of lines and a page that dynamically displays the
 * values of each line.
 */
class LineSettingsPage extends ListScreen
{
	/** Creates a page with one menu item per SIP line.
	 *
	 * @param name A string identifier for this page.
	 * @param model A model construct for this list screen.
	 * @param status The status text of this page.
	 * @param view The view component to display the object.
	 * @param selectedItem The feature associated with this page.
	 */
	public LineSettingsPage(String name, NamedList model, String status,
			ComponentEvents view, Feature selectedItem)
	{
		// The two numbers are passed on to the list screen base class as given.
		super(name, model, status, view, selectedItem, 1015, 1016);

		menuSource = new NamedList("Line Settings");

		// Create a ViewComponent for each line
		for (int i = 1; i <= ConfigLimits.getMaxLines(); i++) {

			NamedList sipline = new NamedList(SipLineNames.lineNames[i - 1]);

			ViewComponent line1 = new ViewComponent(Phrases.getPhrase(1021),
					new PropertyMenuItem("device.settings.config.sipprofile.sipline" + i + ".name",
							"string", SipLineNames.lineNames[i - 1]),
					EditItemFactory.class, Phrases.getPhrase(646), DefaultSettingsSupplier.INSTANCE, 1522);

			sipline.items.addElement(line1);

			ViewComponent line2 = new ViewComponent(Phrases.getPhrase(1022),
					new PropertyMenuItem("device.settings.config.sipprofile.sipline" + i + ".featurelabel",
							"string", SipLineNames.lineNames[i - 1]),
					EditItemFactory.class, Phrases.getPhrase(646), DefaultSettingsSupplier.INSTANCE, 1523);

			sipline.items.addElement(line2);

			ViewComponent line3 = new ViewComponent(Phrases.getPhrase(1023),
					new PropertyMenuItem("device.settings.config.sipprofile.sipline" + i + ".authname",
							"string", SipLineNames.lineNames[i - 1]),
					EditItemFactory.class, Phrases.getPhrase(646), DefaultSettingsSupplier.INSTANCE, 1524);

			sipline.items.addElement(line3);

			ViewComponent line5 = new ViewComponent(Phrases.getPhrase(1025),
					new PropertyMenuItem("device.settings.config.sipprofile.sipline" + i + ".displayname",
							"string", SipLineNames.lineNames[i - 1]),
					EditItemFactory.class, Phrases.getPhrase(646), DefaultSettingsSupplier.INSTANCE, 1526);

			sipline.items.addElement(line5);

			ViewComponent line6 = new ViewComponent(Phrases.getPhrase(1026),
					new PropertyMenuItem("device.settings.config.sipprofile.sipline" + i + ".proxy",
							"ipaddress", SipLineNames.lineNames[i - 1]),
					EditItemFactory.class, Phrases.getPhrase(646), DefaultSettingsSupplier.INSTANCE, 1527);

			sipline.items.addElement(line6);

			ViewComponent line7 = new ViewComponent(Phrases.getPhrase(1027),
					new PropertyMenuItem("device.settings.config.sipprofile.sipline" + i + ".port",
							"integer", SipLineNames.lineNames[i - 1]),
					EditItemFactory.class, Phrases.getPhrase(646), DefaultSettingsSupplier.INSTANCE, 1528);

			sipline.items.addElement(line7);

			ViewComponent line8 = new ViewComponent(Phrases.getPhrase(1028),
					new PropertyMenuItem("device.settings.config.sipprofile.sipline" + i + ".sharedline",
							"boolean", SipLineNames.lineNames[i - 1]),
					EditItemFactory.class, Phrases.getPhrase(646), DefaultSettingsSupplier.INSTANCE, 1529);

			sipline.items.addElement(line8);

			// The label reads the line's current name property when the page is built, so a
			// renamed line appears only after the page is rebuilt. The cast assumes the property
			// exists and is a StringProperty.
			ViewComponent lineNAME = new ViewComponent(Phrases.getPhrase(1048)+ " " +i + ": " +
					((StringProperty)SystemManager.getPropertyManager().getProperty(
							"device.settings.config.sipprofile.sipline" + i + ".name"
							)).getValue(),
					new FeatureHolder(sipline, false), EditMenuFactory.class, Phrases.getPhrase(646),
					DefaultSettingsSupplier.INSTANCE, 1520);

			// Only the per-line summary entries go into the page list; each one opens its own
			// sub-list of edit items.
			menuSource.items.addElement(lineNAME);
		}
	}

	/** Clears the component of the item named by the payload and reopens the page.
	 *
	 * @param sender An origination code that corresponds to the type of event processed.
	 * @param data The data object that contains additional information associated with the event.
	 * @param payload The name of the item whose component is cleared.
	 */
	@Override
	public void onUnhandled(int sender, Object data, Object payload)
	{
		// The payload must be a String that names the item; if no item matches, the page is still
		// reopened.
		ViewComponent m = findItem((String) payload);
		if (m != null) {
			m.clearComponent();
		}

		openMe();
	}

	/** Initial setup method, it adds the status item to the display model.
	 */
	@Override
	protected void onSetup()
	{
		setStatus(createStatus(statusText));
	}

	/** Termination method, it clears the dynamic line items when the page is no longer in focus.
	 */
	@Override
	protected void onTerminate()
	{
		// Every item is released before the list is cleared, so the items it held are let go when
		// the page loses focus.
		ValueHolder i = menuSource.items.valueIterator();
		while (i.hasValue()) {
			ViewComponent current = (ViewComponent)i.getValue();
			current.releaseComponent();
		}
		menuSource.items.clearElements();
	}
}
