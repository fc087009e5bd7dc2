package cip.callui.overview;

import cip.app.Feature;
import cip.comp.DrawInfo;
import cip.g3.display.ClippedGraphic;
import cip.g3.display.Drawable;
import cip.g3.display.Point;
import cip.g3.display.Rect;
import cip.g3.display.SkinResources;
import cip.g3.display.TouchContainer;

public final class SimpleCallItem extends DynamicCallView
{
	Drawable defaultStyle;
	ClippedGraphic panel;

	public SimpleCallItem(Feature owner, int index)
	{
		super(owner, index);

		defaultStyle = SkinResources.screenBuffer;
	}

	//-------------------------------------------------------------------------
	// ### commands

	@Override
	protected void onActivateCore()
	{
		super.onActivateCore();

		if(panel != null)
		{
			panel.setDrawable(SkinResources.servicesIcon);
			panel.redraw();
		}
	}

	@Override
	protected void onDataChanged()
	{
		super.onDataChanged();

		final DrawInfo dinfo = copyDrawInfo();
		final Rect bounds = (Rect)dinfo.shape;
		final TouchContainer owner = (TouchContainer)dinfo.owner;
		final Point pos = bounds.toPoint();

		// The panel is created when missing and otherwise only re-parented and resized to the new bounds.
		if(panel == null)
		{
			panel = new ClippedGraphic(this, owner, new Rect(pos,
							 SkinResources.servicesIcon.getSize()), defaultStyle,
								 SkinResources.radioOffImage, SkinResources.indicatorOffset);
		}
		else
		{
			panel.setParent(owner);
			panel.setBounds(bounds, true);
		}
	}

	//-------------------------------------------------------------------------
	// ### bind mgmt.

	@Override
	protected final void onStart()
	{
		super.onStart();
	}

	@Override
	protected final void onStop()
	{
		super.onStop();

		// The panel is disposed and its reference cleared, so a later data change creates a new
		// panel.
		if(panel != null)
		{
			panel.setVisible(false);
			panel.dispose();
			panel = null;
		}
	}
}
