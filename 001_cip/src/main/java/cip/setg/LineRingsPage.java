package cip.setg;

import cip.app.Feature;
import callagent.LineProperty;
import cip.cfg.ConfigLimits;
import cip.comp.ComponentEvents;
import cip.menu.ListScreen;
import cip.menu.NamedList;
import cip.menu.ViewComponent;
import cip.l10n.Phrases;
import cip.props.PropertyException;
import cip.sys.SystemManager;
import cip.pool.ValueHolder;

import java.util.Enumeration;

/** Page that depicts the relationship between a list of lines and a page that dynamically displays the
 * ringtype file associated with each line.
 */
class LineRingsPage extends ListScreen
{
	RingListProperty ringListProperty;
	LineRingProperty lineRingProperty;

	private final String ringListFile = "ringlist.xml";
	private final String distinctiveRingListFile = "distinctiveringlist.xml";
	/**
	 * The slot count is read once, when the class loads.
	 */
	private static final int lineCount = ConfigLimits.getTotalSlots();

	/** Creates a page with the ring type item and one item per line with distinctive ring mode.
	 *
	 * @param name A string identifier for this page.
	 * @param model A model construct for this list screen.
	 * @param status The status text of this page.
	 * @param view The view component to display the object.
	 * @param selectedItem The feature associated with this page.
	 */
	public LineRingsPage(String name, NamedList model, String status,
			ComponentEvents view, Feature selectedItem)
	{
		super(name, model, status, view, selectedItem, 1015, 1016);

		ringListProperty = (RingListProperty)SystemManager.getPropertyManager().getProperty(
				"device.settings.rings.info");

		lineRingProperty = (LineRingProperty)SystemManager.getPropertyManager().getProperty(
				"device.settings.rings.lines");

		menuSource = new NamedList("Line Rings");

		// The general ring type item always comes first and uses line 0 with value 0 and the
		// normal ring list file.
		ViewComponent info = new ViewComponent(Phrases.getPhrase(652),
				new RingSpec(0, 0, ringListFile), RingSelectionFactory.class,
				Phrases.getPhrase(662), DefaultSettingsSupplier.INSTANCE, 1024);

		menuSource.items.addElement(info);

		// Create a ViewComponent for each line
		Enumeration lines;
		// If the line properties cannot be read, the page shows only the general ring type item.
		try {
			lines = SystemManager.getPropertyManager().getProperties("device.callagent.lines.*");
		}catch(PropertyException pe) {
			lines = null;
		}

		// There is one more array slot than the slot count, so a line index equal to the slot
		// count still fits. Storing by index also puts the items in line order, whatever order the
		// enumeration returns them in.
		ViewComponent[] viewComp = new ViewComponent[lineCount + 1];
		if(lines != null) {
			while(lines.hasMoreElements()) {
				LineProperty lp = (LineProperty)lines.nextElement();
				int i = lp.getIndex();
				int val = lineRingProperty.getValue(i);

				// Only lines with the ringer on get an item, and those items use the distinctive
				// ring list file.
				if(lp.isRingerEnabled()) {
					viewComp[i] = new ViewComponent(lp.getLabel(), new RingSpec(i, val, distinctiveRingListFile),
							RingSelectionFactory.class, Phrases.getPhrase(662),
							DefaultSettingsSupplier.INSTANCE, 1025);
				}
			}

			for(int i = 0; i < viewComp.length; i++) {
				if(viewComp[i] != null) {
					menuSource.items.addElement(viewComp[i]);
				}
			}
		}
	}

	/** Empty method that processes unhandled events that occur if none of the others are valid.
	 *
	 * @param sender The sending object.
	 * @param data The data object that contains additional information associated with the event.
	 * @param payload An object related to the change of event that relates to a previous state.
	 */
	@Override
	public void onUnhandled(int sender, Object data, Object payload)
	{
	}

	/** Initial setup method, it adds the status item to the display model.
	 */
	@Override
	protected void onSetup()
	{
		setStatus(createStatus(statusText));
	}

	/**
	 * This releases the items and empties the list when the page is terminated.
	 */
	@Override
	protected void onTerminate()
	{
		ValueHolder i = menuSource.items.valueIterator();
		while (i.hasValue()) {
			ViewComponent current = (ViewComponent)i.getValue();
			current.releaseComponent();
		}
		menuSource.items.clearElements();
	}
}
