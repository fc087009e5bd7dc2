package cip.callui.overview;

import cip.app.ButtonState;
import cip.app.ItemIndexListener;
import cip.callui.InputModeProperty;
import cip.comp.ComponentControl;
import cip.comp.ComponentView;
import cip.sys.SystemManager;

/** 
 * View shown while digits are being dialed.
 */
public class DialInputView extends ComponentView
{
    private InputModeProperty dialInputMode;

    /**
     * Instantiate the view and cache the dial input mode property
     * 
     * @param control instance which owns this view
     */
    public DialInputView(ComponentControl control)
    {
        super(control);
        
        // cache the dial input mode property
        dialInputMode = (InputModeProperty)SystemManager.getPropertyManager()
                .getProperty("device.system.modules.callui.dialinputmode");
    }
    
    @Override
    protected final boolean requiresReset()
    {
        return true;
    }
    
    /**
     * @return true
     */
    @Override
    protected final boolean shouldReleaseProxy()
    {
        return true;
    }
    
    /**
     * @return false
     */
    @Override
    protected final boolean shouldShowOnOpen()
    {
        return false;
    }
    
    @Override
    protected final void releaseResources()
    {
        return;
    }

    @Override
    protected final void onInitialize()
    {
    }

    /**
     * Open the view and set the help indexes of the line keys
     */
    @Override
    protected final void openView()
    {
        super.openView();

		// The line key help indexes come from helpIndexFor, so subclasses can override them.
		getApplicationProxy().getNavigationFeature(ButtonState.ACTIVE).setHelpIndex(helpIndexFor(ButtonState.ACTIVE));
		getApplicationProxy().getNavigationFeature(ButtonState.PRESSED).setHelpIndex(helpIndexFor(ButtonState.PRESSED));
        // configureHelp runs after the base view is open and after the key help indexes are set.
        configureHelp();
    }
    
    @Override
    protected final void closeView()
    {
       super.closeView();
       
       // clearHelp runs only after the base view has closed.
       clearHelp();
    }
    

	/**
	 * Forward collected digits to the model
	 */
	@Override
	protected final void handleUnknownAction(int msg, Object dataObject1, Object dataObject2)
	{
		switch(msg)
		{
			case 3145762:
				// Action 3145762 is forwarded to the model as 3145763 with the second data object;
				// every other action is ignored.
				notifyModel(3145763, dataObject2);
				break;
	
		 	default:
				break;
		}
	}
	
	/**
	 * Return the ItemIndexListener or AppView
	 * 
	 * @return the overview container
	 */
	public ItemIndexListener getAppView()
    {
        return featureListener;
    }
	
	
	/**
     * Return true of false depending on whether or not direct dial is enabled
     * 
     * @return
     */
	@Override
	public boolean canRouteToModel()
	{
		// Routing to the model follows the direct dial setting each time this is called.
		return dialInputMode.isDirectDial();
	}
	
	/**
	 * Hook for subclasses, called after the view is opened.
	 */
	protected void configureHelp() {}
	
	/**
	 * Hook for subclasses, called after the view is closed.
	 */
	protected void clearHelp() 
	{}
	
	protected int helpIndexFor(ButtonState state)
	{
		// ACTIVE gets 8084, and every other state, PRESSED included, gets 8085.
		if(state.equals(ButtonState.ACTIVE))
		{
			return 8084;
		}
		else
		{
			return 8085;
		}
	}
	
	
	
}
