package cip.callui.overview;

import cip.app.ButtonState;
import cip.app.Feature;
import cip.app.KeypadKey;
import cip.callui.CallUiLog;
import cip.comp.ComponentControl;
import cip.comp.ViewBase;
import cip.logger.LogLevel;

/** 
 * This view is the overview component's main elements view.
 */
public class OverviewView extends ViewBase
{
    private final CallUiManager calls;
	
	/**
	 * Instantiate a CallUI view.
	 * 
	 * @param control
	 */
	public OverviewView(ComponentControl control, CallUiManager calls)
	{
		super(control);
		this.calls = calls;
	}

	@Override
	public final void onInitialize() {}

	@Override
	public final void releaseResources() {}
	
	/**
	 * activate the mainView
	 */
	@Override
	protected final void open()
	{
		// The help indexes are applied before the base open.
		activateSelectedItem();
        super.open();
	}

	/**
	 * The container is opening its internal view.
	 */
	public final void notifyParentOpen()
	{
		openView();
	}
	
	/**
	 * Reload the lists if needed, apply the help indexes and open the view.
	 */
	@Override
	protected final void openView()
	{
		if (CallUiLog.isLevelEnabled(LogLevel.INFO))
		{
			StringBuffer log = new StringBuffer();
			log.append("<== Overview View: processOpen ");
			CallUiLog.logger.logInfo(getClass().getName(), "?", log.toString());
		}

		// reload the lists if we need to
		onMessage(true, control.getTitle());
		
		// activate the selected item
		activateSelectedItem();
		
		// now open
		super.openView();
		// afterOpen runs only after the base view is open.
		afterOpen();
	}
	
	@Override
	final protected void closeView()
	{
		super.closeView();
		afterClose();
	}
	
	@Override
	protected final void releaseChild()
	{
		if (CallUiLog.isLevelEnabled(LogLevel.INFO))
		{
			StringBuffer log = new StringBuffer();
			log.append("<== Overview View: processChildOpened remove");
			CallUiLog.logger.logInfo(getClass().getName(), "?", log.toString());
		}
	}

	/**
	 * Route push action to the proper place
	 * 
	 * @param action
	 */
	@Override
	protected final void handleAction(ButtonState action)
	{
        onLineSelected(action);
	}
	
	/**
	 * Update the help indexes.
	 */
	protected final void activateSelectedItem()
	{
		// set active item help indexes
	    applyKeyHelpIndexes();
	    applyLineHelp();
	}

	/**
	 * Handle all unknown actions
	 * @param action
	 * @param oldData
	 * @param newData
	 */
	@Override
	protected final void handleUnknownAction(int action, Object oldData, Object newData)
	{
		switch(action)
		{
			case 3145728:
				// The view returns to the root first and then opens itself again, so it ends up on
				// the stack once more.
				control.resetView();
				// post ourselves again onto the stack
				open();
				break;
				
			case 3145729:
				// The call lists are cleared before the state push.
				calls.reset();
				control.tryAdd(false, null);
				break;
				
			case 3145733:
			    // Each add case registers the view with the manager first and then places it on
			    // the desktop at its index; newData must be of the cast type.
			    CallItemPresenter view1 = (CallItemPresenter)newData;
				calls.addLineCall(view1);
				((DesktopView)control.getContent()).addPosition(view1.getIndex(), view1);
				if (CallUiLog.isLevelEnabled(LogLevel.DEBUG))
					CallUiLog.logger.log(getClass().getName(), "?", "CallUI - add() Line");
				break;

			case 3145734:
			    LineRenderer view2 = (LineRenderer)newData;
				calls.addSpeedCall(view2);
				((DesktopView)control.getContent()).addPosition(view2.getLineIndex(), view2);
				if (CallUiLog.isLevelEnabled(LogLevel.DEBUG))
					CallUiLog.logger.log(getClass().getName(), "?", "CallUI - add() Speed");
				break;
				
			// Attach and detach cases reload the desktop positions for the feature after the
			// manager has been updated.
			case 3145735:
				Feature cf3 = (Feature)newData;
				calls.attachLine(cf3);
				((DesktopView)control.getContent()).reloadPositions(cf3);
				break;

			case 3145736:
				Feature cf2 = (Feature)newData;
				calls.attachSpeed(cf2);
				((DesktopView)control.getContent()).reloadPositions(cf2);
				break;
			
			case 3145747:
			    DynamicCallView view7 = (DynamicCallView)newData;
				calls.addFeatureCall(view7);
				((DesktopView)control.getContent()).addPosition(view7.getLineIndex(), view7);
				if (CallUiLog.isLevelEnabled(LogLevel.DEBUG))
					CallUiLog.logger.log(getClass().getName(), "?", "CallUI - add() Dynamic");
				break;

			case 3145748:
				Feature cf = (Feature)newData;
				calls.detachFeature(cf);
				((DesktopView)control.getContent()).reloadPositions(cf);
				break;
				
			// Release cases update only the manager; the desktop positions are not reloaded here.
			case 3145749:
			    Feature cf4 = (Feature)newData;
				calls.releaseLine(cf4);
				break;

			case 3145750:
			    Feature cf5 = (Feature)newData;
				calls.releaseSpeed(cf5);
				break;

			case 3145751:
			    Feature cf6 = (Feature)newData;
				calls.releaseFeature(cf6);
				break;

			// pass the redirect to the model now
            case 3145762:
                notifyModel(3145763, newData);
                break;
				
		 	default:
				break;
		}
	}
	
	/**
	 * Apply help to all of the number keys
	 */
	protected void applyKeyHelpIndexes()
	{
	    // The help IDs run from 8000 to 8009 for keys 0 to 9, then 8010 for pound and 8011 for
	    // star.
	    getApplicationProxy().getKeypadFeature(KeypadKey.KEY_0).setHelpIndex(8000);
	    getApplicationProxy().getKeypadFeature(KeypadKey.KEY_1).setHelpIndex(8001);
	    getApplicationProxy().getKeypadFeature(KeypadKey.KEY_2).setHelpIndex(8002);
	    getApplicationProxy().getKeypadFeature(KeypadKey.KEY_3).setHelpIndex(8003);
	    getApplicationProxy().getKeypadFeature(KeypadKey.KEY_4).setHelpIndex(8004);
	    getApplicationProxy().getKeypadFeature(KeypadKey.KEY_5).setHelpIndex(8005);
	    getApplicationProxy().getKeypadFeature(KeypadKey.KEY_6).setHelpIndex(8006);
	    getApplicationProxy().getKeypadFeature(KeypadKey.KEY_7).setHelpIndex(8007);
	    getApplicationProxy().getKeypadFeature(KeypadKey.KEY_8).setHelpIndex(8008);
	    getApplicationProxy().getKeypadFeature(KeypadKey.KEY_9).setHelpIndex(8009);
	    getApplicationProxy().getKeypadFeature(KeypadKey.KEY_POUND).setHelpIndex(8010);
	    getApplicationProxy().getKeypadFeature(KeypadKey.KEY_STAR).setHelpIndex(8011);
	}
	
	/**
	 * Apply help to the line keys
	 */
	protected void applyLineHelp()
	{
		getApplicationProxy().getNavigationFeature(ButtonState.ACTIVE).setHelpIndex(8087);
		// ACTIVE and PRESSED share help index 8087.
		getApplicationProxy().getNavigationFeature(ButtonState.PRESSED).setHelpIndex(8087);
		getApplicationProxy().getNavigationFeature(ButtonState.DISABLED).setHelpIndex(8164);
		getApplicationProxy().getNavigationFeature(ButtonState.ALTERNATE).setHelpIndex(8165);
	}
	
	
	/**
	 * Notify the model when an active or pressed line key is selected.
	 * 
	 * @param event
	 */
	protected void onLineSelected(ButtonState event)
	{
		// Only ACTIVE and PRESSED reach the model; other button states are dropped.
		if ((event.equals(ButtonState.ACTIVE)) || (event.equals(ButtonState.PRESSED)))
		    notifyModel(3145745);
	}
	
	/**
	 * Overridable method for dialer behavior 
	 */
	protected void afterOpen() {}
	
	/**
	 * Overridable method for dialer behavior
	 */
	protected void afterClose() {}

}
