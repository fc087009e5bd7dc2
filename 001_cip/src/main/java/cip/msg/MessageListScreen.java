package cip.msg;

import cip.pool.CallHandleArrayList;
import cip.pool.ObjectList;
import cip.pool.ResultHandle;
import cip.app.ApplicationStatus;
import cip.app.Feature;
import cip.comp.ComponentEvents;
import callagent.MessageProperty;
import cip.menu.SoftKey;
import cip.menu.NamedList;
import cip.menu.ViewComponent;
import cip.l10n.Phrases;
import cip.service.ComponentScreen;
import cip.service.ServiceUrl;
import cip.sys.SystemManager;

/**
 * {@link cip.service.ComponentScreen} extended class to provide the
 * messages list display behavior.
 */
public class MessageListScreen extends ComponentScreen {
	/**
	 * Holds the menu entries in a menu tree structure.
	 */
	private NamedList menuTree;

	public MessageListScreen(String title, ServiceUrl url, NamedList namedlist,
			ComponentEvents events, Feature feature) {
		super(title, url, events, feature);
		this.menuTree = namedlist;
	}

	/**
	 * Setup the list and features. Overrides
	 * {@link cip.service.ComponentScreen#onSetup()}.
	 */
	@Override
	protected void onSetup() {
		// Slot 1 is left empty on purpose; slots 0 and 2 hold the soft keys.
		Feature[] features = new Feature[3];
		features[0] = SoftKey.createButton(SoftKey.KEY_0,
                5015);
		features[1] = null;
		features[2] = SoftKey.createButton(SoftKey.CLOSE,
                5016);

		setDynamicFeatures(features);

		/*
		 * Initialize and populate the list component with the items from
		 * the menu tree.
		 */
		ResultHandle resulthandle = menuTree.items.iterator();
		// Each menu entry is wired to this screen before the list is set, so super.onSetup sees a
		// complete list.
		ObjectList callhandlearraylist = new CallHandleArrayList();
		for (int i = 0; resulthandle.hasNext(); i++) {
			ViewComponent viewcomponent = (ViewComponent) resulthandle.next();
			viewcomponent.setNavigator(getApplicationProxy());
			viewcomponent.setParent(this);
			viewcomponent.setListener(events);

			callhandlearraylist.add(viewcomponent);
		}

		setList(callhandlearraylist);
		super.onSetup();
	}

	/**
	 * Overrides {@link cip.service.ComponentScreen#isSearchable()}.
	 */
	@Override
	public boolean isSearchable() {
		return false;
	}

	/**
	 * Overrides
	 * {@link cip.service.ComponentScreen#onUnhandled(int, Object, Object)}.
	 */
	@Override
	public void onUnhandled(int i, Object obj, Object obj1) {
		// The third argument is taken as a component name.
		String s = (String) obj1;
		ViewComponent component = findComponent(s);

		if (component != null) {
			component.clearComponent();
			notifyHighliteThisToView(s);
			openMe();
		} else {
			super.onUnhandled(i, obj, obj1);
		}
	}

	/**
	 * Overrides {@link cip.service.ComponentScreen#handlesKey(int)}.
	 */
	@Override
	public boolean handlesKey(int i) {
		// Only key codes 4 and 5 are claimed by this screen.
		return i == 5 || i == 4;
	}

	/**
	 * Overrides {@link cip.service.ComponentScreen#handleSoftKey(Feature, int)}.
	 */
	@Override
	protected void handleSoftKey(Feature feature, int i) {
		// Restores the selected menu entry; a selection outside the menu tree falls back to
		// default handling.
		if (feature.getData().equals(SoftKey.KEY_0)) {
			ViewComponent selected = findComponent(childName);
			int index = menuTree.items.indexOf(selected);
			if (index == -1) {
				super.handleSoftKey(feature, i);
			} else {
				onRestore(index);
			}
		} else {
			super.handleSoftKey(feature, i);
		}
	}

	/**
	 * Overrides {@link cip.service.ComponentScreen#onRestore(int)}.
	 */
	@Override
	protected final void onRestore(int i) {
		ObjectList objectlist = list.getEntries();
		// Indexes inside the menu tree, or past the list end, stay here. Only in-range indexes
		// invoke the message feature (the call agent dials the line's voice mail) and close.
		// Anything else goes to the base class.
		if ((i < menuTree.items.size()) || (i >= objectlist.size())) {
			if ((i >= 0) && (i < menuTree.items.size())) {
				MessageProperty messageProperty = (MessageProperty) SystemManager
						.getPropertyManager().getProperty(
								MessageProperty.keyForIndex(0));
				messageProperty.getMessage().invoke();
				getApplicationProxy().requestToClose(
						ApplicationStatus.FEATURE_INACTIVE);
			}
		} else {
			super.onRestore(i);
		}
	}
	
    @Override
    protected String getTitle() {
        return Phrases.getPhrase(685);
    }
    
	/**
	 * Overrides {@link cip.service.ComponentScreen#onPause()}.
	 */
	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Overrides {@link cip.service.ComponentScreen#onUnpause()}.
	 */
	@Override
	public void onUnpause() {
		super.onUnpause();
	}

	@Override
	protected boolean isStatusBarVisible() {
		return false;
	}

	@Override
	protected boolean isCloseAllowed() {
		return false;
	}

	@Override
	public boolean isExitEnabled() {
		return false;
	}

	@Override
	protected boolean isFocusable() {
		return true;
	}

}
