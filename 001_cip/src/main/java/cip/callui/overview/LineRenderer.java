package cip.callui.overview;

import cip.app.Feature;
import callagent.DirectoryFeature;
import cip.comp.DrawInfo;
import cip.g3.display.AnimatedGraphicWrapper;
import cip.g3.display.Point;
import cip.g3.display.Rect;
import cip.g3.display.SkinResources;
import cip.g3.display.TouchContainer;

/**
 *  Class represents a SpeedDial Line as it appears in updates
 *  for the DesktopView.
 */
public class LineRenderer extends DynamicCallView {

	/** layout used to display the status icon */
	private AnimatedGraphicWrapper pointerLayout = null;
		
	/**
	 * Constructor
	 *
	 * @param line Line Feature
	 * @param index Line index
	 */                         
	public LineRenderer(Feature line, int index) {
		super(line, index);
	}

	/** switch the status icon to the speed dial animation */
	@Override
	protected void onActivateCore() {
		
		super.onActivateCore();
		// The layout only exists once onDataChanged has run.
		if (pointerLayout != null) {
			pointerLayout.setAnimation(SkinResources.iconSpeedDial);	
			pointerLayout.setAnimationPlaying(true);
		}
	}    

	/** 
	 * Use the directory name as label if the feature has none.
	 * 
	 * @param item
	 */                           
    @Override
	protected void onAttach(Feature item) {
    	
	    	// Falls back to the directory name only for an empty label; item must be a
	    	// DirectoryFeature.
	    	if (item.getLabel().equals("")) {
	    		setLabel(((DirectoryFeature)item).getDirectoryName());
	    	}
    }


	/**
	 * Creates the status icon layout for the current draw info.
	 */                                 
    @Override
	protected void onDataChanged() {
    	
		super.onDataChanged();
		
		DrawInfo info = this.getDrawInfo();
		// A new layout is built on each data change, and the earlier one is stopped first.
		if (pointerLayout != null) {
			pointerLayout.render(false);
			pointerLayout.setAnimationPlaying(false);
		}
		TouchContainer drawCont = ((TouchContainer)info.owner);
		Point box = ((Rect)info.shape).toPoint();
		this.pointerLayout = new AnimatedGraphicWrapper(this, drawCont, new Point(SkinResources.indicatorOffset, box), SkinResources.iconOnHook, SkinResources.screenBuffer, 0);
	}

    @Override
	protected void onStart() {
    	
		super.onStart();
    }

	/**
	 * Stop the icon animation
	 */                     
    @Override
	protected void onStop() {
    	
		super.onStop();
		
		// Pausing before stopping keeps the animation from going on until the stop.
		if (pointerLayout != null) {
			pointerLayout.render(false);
			pointerLayout.setAnimationPlaying(false);
		}
    }
}
