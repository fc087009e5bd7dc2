/*
 * Draws a desktop screen of call positions over a background image read from the
 * device.settings.desktop property. enableEvents builds one DrawInfo per visible position from the
 * skin's menu rows and subscribes to that property, and disableEvents forgets the positions and
 * unsubscribes. addPosition records a position and draws it when its index is below maxPositions.
 * propertyChanged and reloadPositions re-render the background, then redraw each recorded visible
 * position. drawPosition reads pendingInfos, so a visible position needs enableEvents to have run
 * first.
 */
package cip.callui.overview;

import cip.app.Feature;
import cip.callui.CallUiLog;
import cip.cfg.ConfigLimits;
import cip.comp.BaseFeature;
import cip.comp.DrawInfo;
import cip.comp.IndexedValue;
import cip.g3.display.CipImage;
import cip.g3.display.Color;
import cip.g3.display.FullDisplay;
import cip.g3.display.Point;
import cip.g3.display.Rect;
import cip.g3.display.SkinResources;
import cip.g3.display.TouchContainer;
import cip.logger.LogLevel;
import cip.pool.CallHandleArrayList;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.PropertyException;
import cip.setg.DesktopProperty;
import cip.sys.SystemManager;

public final class DesktopView extends FullDisplay implements IPropertyListener{
	
	private CallHandleArrayList pendingItems;
	/**
	 * Positions in the order they were added; only the first positionCount entries are in use.
	 */
	private int[] positions;
	private int positionCount;
	private final int maxPositions;
	
	public DesktopView(IndexedValue model, Feature handler) {
		super(model, handler);
		pendingItems = new CallHandleArrayList();
		positions = new int[ConfigLimits.getTotalSlots()];
		positionCount = 0;
		// Positions at or above this index have no DrawInfo and are never drawn.
		maxPositions = ConfigLimits.getMaxSpeedDials();
	}
	
	/** Redraws the display. */
	@Override
	protected void refreshFrame()
	{
		drawContext.redraw();
	}
	
	@Override
	protected void disableEvents()
	{
		// Clearing the count first means the propertyChanged call below renders only the
		// background, since no recorded position is left to draw.
		positionCount = 0;
		this.pendingInfos = new DrawInfo[0];
		try {
			SystemManager.getPropertyManager().removeListener(this,"device.settings.desktop");
			IntegerProperty system_state = (IntegerProperty)SystemManager.getPropertyManager().getProperty("device.system.systemstate");
			// The background is re-rendered on disable only in system state 3; a failed property
			// lookup skips this silently.
			if(system_state.getValue() == 3)
			{
				DesktopProperty desktop = (DesktopProperty)SystemManager.getPropertyManager().getProperty("device.settings.desktop");
				propertyChanged(desktop);
			}
		} catch (PropertyException e) {}
	}
	
	@Override
	protected void enableEvents()
	{
		this.pendingInfos = new DrawInfo[maxPositions];
		Rect[] rects = SkinResources.getMenuRows();
		// Expects getMenuRows to return at least maxPositions rectangles, one per visible
		// position.
		for(int i = 0; i < maxPositions ;i ++)
		{
			this.pendingInfos[i] = new DrawInfo(rects[i],this.drawContext);
		}
		frameBuffer.drawTo(this.surface,Point.ORIGIN);
		try {
			// Registered after the DrawInfos exist, so a property change can redraw positions
			// right away.
			SystemManager.getPropertyManager().addListener(this,"device.settings.desktop");
		} catch (PropertyException e) {
			if(CallUiLog.isLevelEnabled(LogLevel.INFO)){
				CallUiLog.logger.info(getClass().getName(), "?", 
									"Could not create listener for device.settings.desktop");
			}
		}
		this.drawContext.redraw();
	}

	@Override
	public void setValue(Object viewItem) {}

	public void releaseDrawInfo(DrawInfo listener) {}

	@Override
	public void scrollUp() {}

	@Override
	public void scrollDown() {}

	@Override
	protected void onEnter() {}

	@Override
	protected void onPause() {}

	void drawPosition(int index)
	{
		DrawInfo drawinfo = this.pendingInfos[index];
		TouchContainer container = (TouchContainer)drawinfo.owner;
		Rect shape = (Rect)drawinfo.shape;
		shape.toPoint();
		// Outlines the position in the focus color, draws its bottom edge in black, then copies
		// the container's surface into the rectangle.
		SkinResources.screenBuffer.drawRect(shape,Point.ORIGIN,SkinResources.colorFocus,0,4);
		SkinResources.screenBuffer.drawBitmap(shape.getX(),shape.getBottom(),shape.getX() + shape.getWidth(), shape.getBottom(), 1, Color.black, 0);
		SkinResources.screenBuffer.blitAt(shape,container.getSurface(),shape.toPoint(),1024);
	}
	

	void addPosition(int pos,BaseFeature status)
	{
		// For example, with maxPositions 6, pos 2 is drawn and its status gets pendingInfos[2],
		// while pos 7 is only recorded and marked changed.
		positions[positionCount]=pos;
		positionCount++;
		if( CallUiLog.isLevelEnabled( LogLevel.INFO ) ) {
			StringBuffer buffer = new StringBuffer();
			buffer.append("CallUI - add() position ");
			buffer.append(pos);

			String tag = buffer.toString();

			// The tag contains the position number, so logging can be enabled per position.
			if( CallUiLog.isTagEnabled( tag ) ) {
				CallUiLog.logger.info(getClass().getName(), "?", tag);
			}
		} // if
		// Positions beyond the visible ones are only marked as changed.
		if( pos < maxPositions ) {
			drawPosition(pos);
			status.setDrawInfo(this.pendingInfos[pos]);
		}
		else status.markChanged();
	}
	
	void reloadPositions(Feature status)
	{
		if (positionCount > 0) {
			// Drops the most recently added position but never goes below zero; for example,
			// positions 1, 4, 9 with count 3 leave 1 and 4 to redraw.
			positionCount--;
		}
		try {
			DesktopProperty desktop = (DesktopProperty)SystemManager.getPropertyManager().getProperty("device.settings.desktop");
			CipImage image = (CipImage)desktop.getImageHandle();
			// The background render replaces the whole screen, so each remaining visible position
			// must be drawn again on top of it.
			SkinResources.renderScreen(image);
			for( int i = 0 ; i < positionCount ; i++)
			{
				// As in propertyChanged, only visible positions are drawn.
				if (positions[i] < maxPositions)
					drawPosition(positions[i]);
			}
		} catch (PropertyException e) {
			if(CallUiLog.isLevelEnabled(LogLevel.ERROR))
			{
				CallUiLog.logger.error(getClass().getName(), "?", 
									"Could not get property device.settings.desktop");
			}
		}
		this.drawContext.redraw();
	}


	@Override
	protected boolean hasScrollBar() {
		return false;
	}


	@Override
	public boolean hasOverlay() {
		return false;
	}

	@Override
	public void propertyChanged(Property property) {
		DesktopProperty desktop = (DesktopProperty)property;
		CipImage image = (CipImage)desktop.getImageHandle();
		SkinResources.renderScreen(image);
		for( int i = 0 ; i < positionCount ; i++)
		{
			if (positions[i] < maxPositions)
				drawPosition(positions[i]);
		}
		this.drawContext.redraw();
	}

	@Override
	public void propertyAdded(Property property) {}

	@Override
	public void propertyRemoved(Property property) {}

}
