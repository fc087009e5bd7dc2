/*
 * Draws one menu row: a background painted from a border drawable at avatar height plus 10, with
 * up to three overlays (an index number, a state-dependent price graphic and the feature's
 * resolved image) anchored 15 pixels left of the row. onAttach resolves the image, onDataChanged
 * creates the overlays, onActivateCore parents, positions and draws them over the background, and
 * onStop disposes them so that onStart can rebuild them. computeBounds stores the row box in
 * hitBounds for containsElement's hit tests, and indexOf steps the draw position down by the same
 * row height.
 */
package cip.menu;

import cip.app.Feature;
import cip.comp.DrawInfo;
import cip.comp.Valued;
import cip.g3.display.CipImage;
import cip.g3.display.ClippedGraphic;
import cip.g3.display.Color;
import cip.g3.display.Drawable;
import cip.g3.display.Point;
import cip.g3.display.Rect;
import cip.g3.display.Size;
import cip.g3.display.SkinResources;
import cip.g3.display.TextGraphic;
import cip.g3.display.TouchContainer;

public class Go4View extends GraphicMenuScreen
{
	protected String text = "";
	private TextGraphic countText;
	private ClippedGraphic priceText;
	private ClippedGraphic infoIcon;
	private Drawable priceIcon, priceIconBack;
	private Rect priceBounds = new Rect(SkinResources.callerIconSmall);
	private Rect hitBounds = new Rect(0, 0, 0, 0);
	private CipImage data2;

	/**
	 * Half the list width with integer division; layoutRight doubles it, so an odd width of 201
	 * gives 100 and then 200.
	 */
	private final static int iconWidth = SkinResources.listBounds.getWidth() / 2;
	public Go4View(String title, Valued data, Feature feature)
	{
		super(title, data, feature);
	}

	@Override
	protected Rect shiftForAlignment(Rect bounds)
	{
		int avatarWidth = iconWidth;
		int avatarPadding = 15;
		// With iconWidth 100, an x of 120 is at least 115, so the padding becomes 115; an x of 50
		// keeps the padding at 15.
		if (bounds.getX() >= avatarWidth + avatarPadding)
			avatarPadding += avatarWidth;
		// return centered rect
		int x = SkinResources.centerOffset(bounds.getX(), bounds.getWidth(), avatarWidth, avatarPadding);
		return new Rect(x, bounds.getY(), bounds.getWidth(), bounds.getHeight());
	}

	protected Rect layoutRight(Rect bounds)
	{
		int avatarSize = iconWidth*2;
		int x = SkinResources.centerOffset(bounds.getX(), bounds.getWidth(), avatarSize, 15);
		return new Rect(x, bounds.getY(), bounds.getWidth(), bounds.getHeight());
	}
	
	@Override
	public void onActivateCore()
	{
		DrawInfo drawInfo = copyDrawInfo();
		Rect bounds = null;
		if (rightAligned)
			bounds = layoutRight((Rect) drawInfo.shape);
		else
			bounds = (Rect) drawInfo.shape;
		TouchContainer container = (TouchContainer) drawInfo.owner;
		
		// attach additional graphics
		if (hasGraphic)
		{
			// The price drawable is fetched by state code on each activation; priceText exists
			// only if onDataChanged saw a nonzero state code.
			priceIcon = (Drawable) invokeProxyIndex(getStateCode());
			if (priceText != null)
				priceText.setParent(container);
		}
		if (hasIndex())
		{
			// Relies on onDataChanged having created countText, which it does whenever hasIndex
			// holds.
			countText.setParent(container);
		}
		if (infoIcon != null)
		{
			infoIcon.setParent(container);
		}
		if (isPending())
			priceIconBack = focusBorder;
		else
			priceIconBack = sourceBorder;

		final Rect background = computeBounds(new Rect(bounds), priceIconBack, container);
		// All three overlays share this anchor, 15 pixels left of the row.
		final Point point = new Point(bounds.getX() - 15, bounds.getY());
		
		// position additional graphics on top of the background
		if (hasIndex())
		{
			countText.setText(Integer.toString(index));
			countText.setOffset(point);
			countText.show();
			countText.draw(false);
		}
		if (priceText != null)
		{
			priceText.setDrawable(priceIcon);
			// Centred vertically: a background 70 high and a price rect at y 20 give an offset of
			// (70 - 20) / 2 = 25.
			priceText.setOffset(new Point(point.getX(), point.getY() + (background.getHeight() - priceText.getRect().getY()) / 2));
			priceText.show();
			priceText.draw(false);
		}
		if (infoIcon != null)
		{
				infoIcon.setDrawable(data2);
				infoIcon.setOffset(point);
				infoIcon.show();
				infoIcon.draw(false);
		}
		// The background box that computeBounds returns is repainted in the container (the page's
		// shared window, which stays where it is).
		container.resize(background);
	}
	/**
	 * Paints the row background from the drawable and returns the full row box, also storing it in
	 * hitBounds. The drawable's left part, width minus 5 columns, is copied first, then its last 5
	 * columns are placed at the row's right edge; with width 200 and a drawable 300 wide, columns
	 * 0-194 and 295-299 are drawn.
	 */
	private Rect computeBounds(Rect bounds, Drawable black, TouchContainer owner)
	{
		boolean alpha = true;
		// The row height is the avatar height plus 10, the same offset indexOf adds.
		int targetHeight = SkinResources.avatarBounds.getHeight() + 10;
		
		// determine borders
		final int width = bounds.getWidth(), x = bounds.getLeft(), y = bounds.getTop();
		Rect target = new Rect(x, y, width, targetHeight);
		hitBounds = new Rect(x, y, width, targetHeight);
		Rect blackBox = new Rect(x, y, width, targetHeight);
		Rect intermedRect = null;

		// top border 
		if (alpha)
		{
			intermedRect = new Rect(0, 0, width - 5, targetHeight);
			target.setWidth(intermedRect.getWidth());
			black.drawTo(intermedRect, owner.getSurface(), alignRect(target).toPoint(), Point.ORIGIN, rightAligned ? 2 : 0, 0);

			intermedRect.setWidth(5);
			intermedRect.setX(black.getWidth() - 5);
			target.setX(x + width - 5);
			target.setWidth(5);
			black.drawTo(intermedRect, owner.getSurface(), alignRect(target).toPoint(), Point.ORIGIN, rightAligned ? 2 : 0, 0);
		} else
		{
			intermedRect = new Rect(0, 0, width, targetHeight);
			black.drawTo(intermedRect, owner.getSurface(), target.toPoint(), Point.ORIGIN, rightAligned ? 2 : 0, 0);
		}
		// lower border
		target.setX(x);
		// The bottom edge repeats the same two-part copy, using the drawable's last 5 rows placed
		// in the row's last 5 rows.
		target.setY(target.getY() + intermedRect.getHeight() - 5);
		intermedRect.setHeight(5);
		intermedRect.setY(black.getSize().getHeight() - 5);
		// Skipped when the row reaches the container's bottom: y 300 with height 70 in a container
		// 360 high gives 370, so no bottom edge is drawn.
		if (y + targetHeight < owner.getBounds().getHeight())
		{
			if (alpha)
			{
				intermedRect = new Rect(0, black.getHeight() - 5, width - 5, 5);
				target.setWidth(intermedRect.getWidth());
				black.drawTo(intermedRect, owner.getSurface(), alignRect(target).toPoint(), Point.ORIGIN, rightAligned ? 2 : 0, 0);

				intermedRect.setWidth(5);
				intermedRect.setX(black.getWidth() - 5);
				target.setX(x + width - 5);
				target.setWidth(5);
				black.drawTo(intermedRect, owner.getSurface(), alignRect(target).toPoint(), Point.ORIGIN, rightAligned ? 2 : 0, 0);
			}
			else
			{	
				black.drawTo(intermedRect, owner.getSurface(), target.toPoint(), 0);
			}
		}
		return blackBox;
	}
	
	@Override
	public DrawInfo indexOf(DrawInfo drawInfo)
	{
		// Changes the given shape in place, moving it down one row (avatar height plus 10) for the
		// next item.
		Rect bounds = (Rect) drawInfo.shape;
		Size avatarSize = SkinResources.avatarBounds.toSize();
		bounds.setY(bounds.getY() + avatarSize.getHeight() + 10);
		return drawInfo;
	}
	
	@Override
	protected void onAttach(Feature data)
	{
		// The feature's data must be a ResolvableValue whose resolved value is the image infoIcon
		// draws.
		final ResolvableValue rawData = (ResolvableValue) data.getData();
		data2 = (CipImage) rawData.getResolved();
	}
	
	@Override
	protected void onStart()
	{
		// Rebuilds the graphics that onStop released, once a draw area is known.
		if (getDrawInfo() != null)
			onDataChanged();
	}
	
	@Override
	protected void onStop()
	{
		// Disposed graphics are set to null so that onDataChanged builds new ones on the next
		// start.
		if (countText != null)
		{
			countText.dispose();
			countText = null;
		}
		if (priceText != null)
		{
			priceText.dispose();
			priceText = null;
		}
		if (infoIcon != null)
		{
			infoIcon.dispose();
			infoIcon = null;
		}
		if (data2 != null)
			data2.invalidate();
	}
	
	@Override
	public void onShow()
	{
		listener.receiveFeatureEvents(true);
	}
	
	@Override
	public void onHide()
	{
		listener.receiveFeatureEvents(false);
	}

	@Override
	public void onFeatureSelected()
	{
	}
	
	@Override
	protected void onDeactivate()
	{
		if (countText != null)
			countText.setVisible(false);
		if (priceText != null)
			priceText.setVisible(false);
		if (infoIcon != null)
			infoIcon.setVisible(false);
	}
	@Override
	protected void onActivate()
	{
		if (countText != null)
			countText.show();
		if (priceText != null)
			priceText.show();
		if (infoIcon != null)
			infoIcon.show();
	}
	@Override
	public boolean containsElement(Object point) {
		// Uses the box last computed by computeBounds, which is an empty rect before the first
		// activation.
		return hitBounds.contains((Point) point);
	}
	
	@Override
	protected void onDataChanged()
	{
		// This method only sets hasGraphic; it does not clear it when the state code returns to 0.
		if (getStateCode() != 0)
		{
			hasGraphic = true;
			if (priceText == null)
			{
				// Created once and kept hidden until onActivateCore positions and shows it.
				priceText = new ClippedGraphic(this, null, alignRect(priceBounds), null, priceIcon, Point.ORIGIN);
				priceText.setVisible(false);
			}
		}
		if (countText == null && hasIndex())
		{
			countText = new TextGraphic(this, null, alignRect(SkinResources.headerBounds), "", rightAligned ? 1 : 0, 2, Color.white, SkinResources.fontMenuItemNumber);
			countText.setVisible(false);
		}
		if (infoIcon == null)
		{
			// infoIcon is made whenever it is missing, unlike the other two overlays, which depend
			// on the state code or the index.
			infoIcon = new ClippedGraphic(this, null, alignRect(SkinResources.avatarBounds), null, null, Point.ORIGIN);
		}
	}
}
