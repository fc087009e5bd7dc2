package cip.dir;

import cip.app.Feature;
import callagent.CallHistoryProperty;
import cip.comp.Binding;
import cip.comp.ComponentEvents;
import cip.menu.IdentifiedFeature;
import cip.menu.NamedList;
import cip.menu.SoftKey;
import cip.menu.ViewComponent;
import cip.l10n.Phrases;
import cip.logger.LogLevel;
import cip.pool.CallHandleArrayList;
import cip.pool.ObjectList;
import cip.pool.ResultHandle;
import cip.props.PropertyException;
import cip.service.ComponentScreen;
import cip.service.ServiceUrl;
import cip.sys.SystemManager;

/**
 * Directory menu screen listing the items of a menu list.
 */
public final class DirMenuModel extends ComponentScreen {
    private NamedList menuList;

	public DirMenuModel(String moduleName, ServiceUrl code, 
						NamedList menuList,
						ComponentEvents tracker, Feature cargo) {
		super(moduleName, code, tracker, cargo);
		this.menuList = menuList;
	}

    @Override
    public boolean isLocked() {

		return false;
	}

    @Override
    public boolean isNavigationKey(int key)  {
		// Only key codes 4 and 5 count as navigation keys.
		return (key == 5 || key == 4);
    }

    /**
     * Called when the parent screen is paused.
     */
	@Override
	public void onPause()   {
		// Notification 1 is the one started after the call history is cleared; it is stopped
		// when the screen is paused.
		getApplicationProxy().stopNotification(1);
		super.onPause();
        }

    /**
     * Called when the parent screen is unpaused.
     */
	@Override
	public void onUnpause() {
		super.onUnpause();
	}

	/**
	 * Sets the dynamic features and builds the list
	 * from the menu items.
	 */  
	@Override
    protected void onSetup() {
		// Three soft keys: open item, clear history, and close. onItemSelected tells them apart by
		// the data value of each one.
		Feature[] all  = new Feature[3];
		all[0] = SoftKey.createButton(SoftKey.KEY_0, 2057);
		all[1] = SoftKey.createButton(SoftKey.KEY_14, 2056);
		all[2] = SoftKey.createButton(SoftKey.CLOSE, 2058);

	    setDynamicFeatures(all);

        ResultHandle iterator = menuList.items.iterator(); 
        int i = 0;
        ObjectList conv = new CallHandleArrayList();

		// Each menu item is wired to this screen as its navigator parent and listener before the
		// list is set. The counter i is not read afterwards.
		while (iterator.hasNext()) {
			ViewComponent current = (ViewComponent) iterator.next();
			current.setNavigator(getApplicationProxy());
			current.setParent(this);
			current.setListener(itemListener);
			conv.add(current);
			++i;
		}
		// The list must be set before super.onSetup so the base class sees the items.
		setList(conv);
 		super.onSetup();
    }

    /**
     * Opens the item at the given list position. Positions past the
     * menu items are handled by the default.
     */  
    @Override
    protected final void onRestore(int restore) {
        ObjectList all = this.listModel.getItems();
		// Rows after the menu items belong to the base class. Rows inside the menu either open an
		// existing child or first bind a new child. Out-of-range values are ignored.
		if (restore >= menuList.items.size() && restore < all.size()) {
			//
			// the default
			//
			super.onRestore(restore);
		} else if (restore >= 0 && restore < menuList.items.size()){
			ViewComponent meta = (ViewComponent) all.get(restore);
			// When the feature does not accept the item's data, a binding is created and added
			// before it is opened by name.
			if (!((IdentifiedFeature) meta.getComponentClass()).
							accepts(meta.data))	{
				Binding model = meta.createComponent(getApplicationProxy());
				addChild(model);
				openChild(model.getModelName());
			} else	{
				openChild(meta.getName());
			}
		}
	}

	@Override
	protected void onItemSelected(Feature selection, int index) {
        if (selection.getData() == SoftKey.KEY_0)  {
			// The highlighted item opens the same way as a restore to its position.
			onRestore(getListItemNumber(currentItem));
        } else if (selection.getData() == SoftKey.KEY_14) {
			clearCallHistory();
            getApplicationProxy().startNotification(Phrases.getPhrase(350), 3000, 1);
        } else {
            super.onItemSelected(selection, index);
        }
	}

	/**
	 * If the cargo names a known item, that item is cleared,
	 * highlighted and this screen opened.
	 */
	@Override
	public void onUnhandled(int token, Object uri, Object cargo) {
        // cargo must be a String, otherwise the cast throws.
        String ref = (String) cargo;
		ViewComponent componenti = findItem(ref);
        if (componenti != null) {
            componenti.clearComponent();
			//
			// redraw the view 
			//
			notifyHighliteThisToView(ref);
            openMe();
        } else {
            super.onUnhandled(token, uri, cargo);
        }
	}

	//
	//---- properties -----
	//
	@Override
	protected String getTitle()	{
		return Phrases.getPhrase(349);
	}

	@Override
	protected boolean hasSoftkeys()	{
		return false;
	}

	@Override
    protected boolean isEditable()	{
        return false;
    }

    @Override
    public boolean isRepeatable() {
		return false;
	}

	/**
	 * Clears the missed, placed, received and intercom call lists.
	 */    
    public static void clearCallHistory()   {
       // The four lists are cleared in order. A PropertyException stops the lists that come after
       // it, and it is logged only at debug level.
       try  {
            ((CallHistoryProperty) SystemManager.getPropertyManager().getProperty("device.calls.missed")).clearHistory();
			((CallHistoryProperty) SystemManager.getPropertyManager().getProperty("device.calls.placed")).clearHistory();
			((CallHistoryProperty) SystemManager.getPropertyManager().getProperty("device.calls.received")).clearHistory();
			((CallHistoryProperty) SystemManager.getPropertyManager().getProperty("device.calls.intercom")).clearHistory();
       } catch (PropertyException e) {
			if (DirectoryLog.isEnabled(LogLevel.DEBUG))	{
		    	DirectoryLog.dirLogger.error("DirMenuModel", "?", e.getMessage());
			}
       }
    }

	@Override
	protected boolean keepsFocus()	{
		return true;
	}

}
