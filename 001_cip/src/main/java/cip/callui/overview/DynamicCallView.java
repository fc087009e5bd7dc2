/*
 * Represents one line key whose label is drawn as overview text and whose key lamp follows its
 * state. setState lights the key's lamp through the InputManager for states 4 and 2, then passes
 * every state on to the base feature. onDataChanged builds a TextGraphic from the current draw
 * info, onActivateCore writes the label into it, and onStop disposes it, so text appears only
 * after a data change has created the renderer.
 */
package cip.callui.overview;

import cip.app.Feature;
import cip.cfg.ConfigLimits;
import cip.comp.BaseFeature;
import cip.comp.DrawInfo;
import cip.g3.display.TouchContainer;
import cip.g3.display.Point;
import cip.g3.display.R2d;
import cip.g3.display.Rect;
import cip.g3.display.SkinResources;
import cip.g3.display.TextGraphic;
import cip.g3.userio.InputManager;
import cip.sys.SystemManager;

public class DynamicCallView extends BaseFeature
{
	private TextGraphic renderer = null;
	private final int lineNumber;
	protected final InputManager inputManager;
	
	public DynamicCallView(Feature parent, int lineIndex)
	{
		super(parent, "");
        // Stored one-based; getLineIndex subtracts the 1 again, so lineIndex 0 gives lineNumber 1
        // and getLineIndex 0.
        lineNumber = (lineIndex + 1);
        inputManager = (InputManager)SystemManager.getService(InputManager.class).getInterface(InputManager.class);
	}
	
    /**
     * @see cip.comp.BaseFeature#setState(int)
     */
    @Override
    public void setState(final int state)
    {    	
    	if(state == 4)
    	{  
    	    sendDialKey();
    	}
    	else if(state == 2)
    	{
    	    inputManager.lightLamp(3, 
                ConfigLimits.toIndex(lineNumber), 2, 2);
    	}
        // Runs for every state, after any lamp call above.
        super.setState(state);
    }
	
	/**
	 * Update the renderer text if there is a label and a renderer.
	 */
	@Override
	protected void onActivateCore()
	{
		// The renderer stays null until onDataChanged runs, so an earlier activation draws
		// nothing.
		if(hasLabel() && (renderer != null))
		{
			renderer.setText(getLabel());
			renderer.redraw();
		}
	}
	
	/**
	 * Create the renderer based on the container
	 */
	@Override
	protected void onDataChanged()
	{
		DrawInfo di = getDrawInfo();
		// The draw info owner must be a TouchContainer and its shape a Rect, or these casts throw.
		TouchContainer c = (TouchContainer)di.owner;
		Point location = ((Rect)di.shape).toPoint();
		if(renderer != null)
		{
			// Each data change replaces the renderer, so the old one is disposed first.
			renderer.dispose();
		}
		renderer = new TextGraphic(this,
			                           c,
			                           new Rect(SkinResources.lineBoundsFull, location),
			                           "",
			                           0,
			                           2,
			                           SkinResources.colorHighlight,
			                           SkinResources.fontOverview);
		renderer.setFontSize(R2d.getDisplayFlags());
		renderer.setSurface(SkinResources.screenBuffer);
	}
	
	@Override
	protected void onAttach(Feature parent)
	{
		return;
	}
	
	@Override
	public DrawInfo computeDrawInfo()
    {
		return copyDrawInfo();
    }
	
    @Override
    protected void onStart() 
    {}
    
    /**
     * Release the renderer if one was created.
     */
    @Override
    protected void onStop()
    {
    	if(renderer != null)
		{
			renderer.setVisible(true);
			renderer.dispose();
		}
    }
    
    /**
     * Get the index of this view as it relates to the L0, L1... set
     *
     * @return the indexed line number
     */
    public int getLineIndex()
    {
        return lineNumber - 1;
    }
    
    protected void sendDialKey()
    {
        inputManager.lightLamp(3, 
                ConfigLimits.toIndex(lineNumber), 1, 2);
	}
}
