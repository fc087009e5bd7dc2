/*
 * Draws a menu field with an optional number label, a value line, a text line below it, and a
 * clipped popup graphic when the state code is nonzero. onDataChanged creates the views and popup
 * once. onActivateCore then sizes, colours, places and draws them, and dereferences the views
 * without null checks, so onDataChanged must run first. computeBounds paints the border and
 * records the touch area that containsElement tests, and indexOf advances the layout cursor by the
 * same height. onAttach stores the attached string, and onStop disposes every view.
 */
package cip.menu;

import cip.app.Feature;
import cip.app.TextListener;
import cip.comp.DrawInfo;
import cip.comp.Valued;
import cip.g3.display.ClippedGraphic;
import cip.g3.display.Color;
import cip.g3.display.Drawable;
import cip.g3.display.Point;
import cip.g3.display.R2d;
import cip.g3.display.Rect;
import cip.g3.display.Size;
import cip.g3.display.SkinResources;
import cip.g3.display.TextGraphic;
import cip.g3.display.TouchContainer;
import cip.sys.SystemManager;

/** represents a drop-down field in a menu
 */
public class DropDownField extends GraphicMenuScreen
{
	protected String text;
	protected TextGraphic labelView,valueView;
	protected TextGraphic displayView;
	protected ClippedGraphic popup;
	protected Drawable popupContent;
	private Drawable activeLayout;
	/**
	 * Copied from the skin rect and passed through alignRect each time the popup is built.
	 */
	protected Rect popupInsets = new Rect(SkinResources.callerIconSmall);
	/**
	 * Starts as a zero-size rect and is replaced by each computeBounds call.
	 */
	private Rect hitArea2= new Rect(0,0,0,0);
	/**
	 * Both colours are reset in onActivateCore by pending state; views use textColor when the
	 * application is enabled and dimColor otherwise.
	 */
	protected Color textColor = SkinResources.colorBackgroundAlt;
	protected Color dimColor = SkinResources.colorTextDarkAlt;

	public DropDownField(String tag,Valued data,Feature owner)
	{
		super(tag,data,owner);
	}

	@Override
	public void onActivateCore()
	{
		DrawInfo info;
		Rect area;
		TouchContainer owner;
		Rect tBound = null;
		Point tPos;
		Size pad;
		Rect tArea;

		// The shape is cast to Rect and the owner to TouchContainer, so the draw info must hold
		// those types.
		info = copyDrawInfo();
		area = (Rect)info.shape;
		owner = (TouchContainer)info.owner;
		tBound = new Rect(alignRect(SkinResources.headerWideBounds));
		// Zero height is a placeholder that is replaced below once the text size is known.
		tBound.setHeight(0);
		// A nonzero state code selects the popup content through invokeProxyIndex; zero disposes
		// any popup so later steps skip it.
		if (getStateCode() != 0)
		{
			hasGraphic = true;
			popupContent = (Drawable)invokeProxyIndex(getStateCode());
			if (popup == null)
			{
				// Created hidden; it is shown only further down this method, after its content and
				// offset are set.
				popup = new ClippedGraphic(this,null,alignRect(popupInsets),null,popupContent,Point.ORIGIN);
				popup.setVisible(false);
			}
			popup.setParent(owner);
		}
		else
		{
			hasGraphic = false;
			if (popup != null)
			{
				popup.dispose();
				popup = null;
			}
			popupContent = null;
		}
		valueView.setRect(alignRect(hasGraphic ? SkinResources.headerWideBounds : SkinResources.headerMidBounds));
		if (hasLabel()) labelView.setParent(owner);
		valueView.setParent(owner);
		displayView.setParent(owner);
		// A pending field uses the focus border and the non-alternate colours; otherwise it uses
		// the source border and the alternate ones.
		if (isPending())
		{
			activeLayout = focusBorder;
			textColor = SkinResources.colorBackground;
			dimColor = SkinResources.colorTextDark;
		}
		else
		{
			activeLayout = sourceBorder;
			textColor = SkinResources.colorBackgroundAlt;
			dimColor = SkinResources.colorTextDarkAlt;
		}
		displayView.setText(text);
		tArea = computeBounds(new Rect(area),activeLayout,owner);
		tPos = new Point(0,area.getY());
		pad = displayView.getTextSize();
		// Header height if there is text, 5 if not, then raised to the text height when taller;
		// with header height 20 and text height 30 the result is 30.
		if (pad.getHeight() != 0)
			tBound.setHeight(SkinResources.headerWideBounds.getHeight());
		else
			tBound.setHeight(5);
		if (pad.getHeight() > tBound.getHeight())
			tBound.setHeight(pad.getHeight());
		if (hasLabel())
		{
			labelView.setText(Integer.toString(index));
			labelView.setOffset(tPos);
		}
		valueView.setText(getLabel());
		valueView.setOffset(tPos);
		displayView.setRect(tBound);
		if (rightAligned)
			displayView.setRect(alignRect(tBound));
		// The text line sits one header height below the field's top.
		displayView.setOffset(new Point(0,tPos.getY() + SkinResources.headerWideBounds.getHeight()));
		if (popup != null)
		{
			popup.setDrawable(popupContent);
			popup.setOffset(tPos);
			popup.show();
			popup.draw(false);
		}
		if (hasLabel())
		{
			labelView.show();
			labelView.draw(false);
		}
		valueView.setStyle(applicationProxy.isEnabled() ? textColor : dimColor);
		valueView.show();
		valueView.draw(false);
		displayView.setStyle(applicationProxy.isEnabled() ? textColor : dimColor);
		displayView.show();
		displayView.draw(false);
		// The area computeBounds measured for this field is redrawn (as GraphicMenuScreen does);
		// the container is the page's shared window and keeps its place.
		owner.resize(tArea);
	}

	/** lays the source drawable out at the right edge of the destination and returns the covered area
	 */
	private Rect computeBounds(Rect area,Drawable source,TouchContainer dest)
	{
		// Puts the source at the dest's right edge with a 2-pixel gap: with dest width 320 and
		// source width 100, hLeft is 218. It returns the covered rect, whose height is the cursor
		// advance.
		Size pad;
		int h,cStart,hLeft,hTop;
		Rect tTarget,hScreen,tArea;
		Size tCanvas;

		h = area.getHeight();
		cStart = source.getSize().getWidth();
		hLeft = dest.getBounds().getWidth() - cStart - 2;
		hTop = area.getTop();
		pad = displayView.getTextSize();
		// Canvas height is the header height when the text is shorter, text height plus 5 when
		// not, and 5 with no text; onActivateCore adds no 5 in the taller case.
		if (pad.getHeight() != 0)
			tCanvas = new Size(hasGraphic ? SkinResources.headerWideBounds.getWidth() :
				SkinResources.headerMidBounds.getWidth(),
				pad.getHeight() < SkinResources.headerWideBounds.getHeight() ? SkinResources.headerWideBounds.getHeight() :
				pad.getHeight() + 5);
		else
			tCanvas = new Size(hasGraphic ? SkinResources.headerWideBounds.getWidth() :
				SkinResources.headerMidBounds.getWidth(),5);
		area.setY(area.getY() + tCanvas.getHeight() + SkinResources.headerWideBounds.getHeight());
		h = area.getTop() - hTop;
		hScreen = new Rect(hLeft,hTop,cStart,h);
		// Saved for containsElement, so touches hit the area of the last layout.
		hitArea2 = new Rect(hLeft,hTop,cStart,h);
		tTarget = new Rect(hLeft,hTop,cStart,h);
		tArea = new Rect(Point.ORIGIN,hScreen.toSize());
		// The first drawTo copies the top of the source into the whole area; the next steps move
		// to the area's last 5 rows and copy the source's bottom 5 rows there, only if the area
		// ends above the dest's bottom.
		source.drawTo(tArea,dest.getSurface(),hScreen.toPoint(),Point.ORIGIN,rightAligned ? 2 : 0,0);
		hScreen.setY(hScreen.getY() + tArea.getHeight() - 5);
		tArea.setHeight(5);
		tArea.setY(source.getSize().getHeight() - 5);
		if (h + hTop < dest.getBounds().getHeight()) source.drawTo(tArea,
			dest.getSurface(),hScreen.toPoint(),Point.ORIGIN,rightAligned ? 2 : 0,0);
		return(tTarget);
	}

	@Override
	public DrawInfo indexOf(DrawInfo info)
	{
		Rect area;
		Size hText,pad;

		// Mirrors computeBounds' height so the cursor moves by the same amount without drawing. It
		// changes info.shape in place and returns the same info. Before displayView exists, the
		// text is measured with the menu font instead.
		area = (Rect)info.shape;
		if (displayView != null)
			hText = displayView.getTextSize();
		else
			hText = (SkinResources.fontMenuItem.getExtentIn(getText(),hasGraphic ? SkinResources.headerWideBounds.getWidth() :
				SkinResources.headerMidBounds.getWidth(), 0));
		if (hText.getHeight() != 0)
			pad = new Size(hasGraphic ? SkinResources.headerWideBounds.getWidth() :
				SkinResources.headerMidBounds.getWidth(),
				hText.getHeight() < SkinResources.headerWideBounds.getHeight() ? SkinResources.headerWideBounds.getHeight() :
				hText.getHeight() + 5);
		else
			pad = new Size(hasGraphic ? SkinResources.headerWideBounds.getWidth() :
				SkinResources.headerMidBounds.getWidth(),5);
		area.setY(area.getY() + pad.getHeight() + SkinResources.headerWideBounds.getHeight());
		return(info);
	}

	@Override
	protected void onAttach(Feature source)
	{
		cip.sys.Service tServ[];
		int i;

		// When a nonempty earlier text differs from the new data, onDeactivate is called on each
		// feature from the application manager, each cast to TextListener.
		if (text != null) if (source != null)
		{
			if (!text.equals("")) if (!text.equals(source.getData()))
			{
				//  attached data changed
				tServ = SystemManager.getApplicationManager().getFeatures();
				for (i = 0;i < tServ.length;i++)
				{
					((TextListener)tServ[i]).onDeactivate();
				}
			}
		}
		// Only data whose class is exactly String is kept; anything else leaves the text empty.
		if (source.getData().getClass() == String.class)
			text = (String)source.getData();
		else
			text = "";
	}

	@Override
	protected void onStart()
	{
	}

	@Override
	protected void onStop()
	{
		// Views are nulled after disposal so the next onDataChanged builds fresh ones.
		if (labelView != null)
		{
			labelView.dispose();
			labelView = null;
		}
		if (valueView != null)
		{
			valueView.dispose();
			valueView = null;
		}
		if (displayView != null)
		{
			displayView.dispose();
			displayView = null;
		}
		if (popup != null)
		{
			popup.dispose();
			popup = null;
		}
	}

	@Override
	public void onShow()
	{
	}

	@Override
	public void onHide()
	{
	}

	@Override
	protected void onDeactivate()
	{
		// Hides without disposing, so onActivate can show the same views again.
		if (labelView != null) labelView.render(false);
		if (valueView != null) valueView.render(false);
		if (displayView != null) displayView.render(false);
		if (popup != null) popup.setVisible(false);
	}
	
	@Override
	protected void onActivate()
	{
		if (labelView != null) labelView.show();
		if (valueView != null) valueView.show();
		if (displayView != null) displayView.show();
		if (popup != null) popup.show();
	}
	
	@Override
	public boolean containsElement(Object where)
	{
		Point tp;

		// The argument must be a Point.
		tp = (Point)where;
		return(hitArea2.contains(tp));
	}
	
	@Override
	protected void onDataChanged()
	{
		if (getStateCode() != 0)
		{
			hasGraphic = true;

			if (popup == null)
			{
				// Uses popupContent as it stands, possibly null; onActivateCore sets the real
				// content before showing.
				popup = new ClippedGraphic(this,null,alignRect(popupInsets),null,popupContent,Point.ORIGIN);
				popup.setVisible(false);
			}
		}
		if (labelView == null)
			if (hasLabel())
			{
				labelView = new TextGraphic(this,null,alignRect(SkinResources.headerBounds),"",
					rightAligned ? 1 : 0,2,
					Color.white,SkinResources.fontMenuItemNumber);
				labelView.render(false);
			}
		if (valueView == null)
		{
			valueView = new TextGraphic(this,null,alignRect(hasGraphic ? SkinResources.headerWideBounds :
				SkinResources.headerMidBounds),
				"",rightAligned ? 0 : 1,1,
				(applicationProxy.isEnabled() ? textColor : dimColor),
				SkinResources.fontMenuItem);
			// The font size is taken from the display flags.
			valueView.setFontSize(R2d.getDisplayFlags());
			valueView.render(false);
		}
		if (displayView == null)
		{
			displayView = new TextGraphic(this,null,alignRect(SkinResources.headerWideBounds)
				,text,(rightAligned ? 0 : 1),2,
				(applicationProxy.isEnabled() ? textColor : dimColor),SkinResources.fontMenuItem);
			displayView.render(false);
		}
		// Resets the rects to the plain skin bounds; onActivateCore applies alignRect again to the
		// value and text views.
		if (rightAligned)
		{
			if (labelView != null) labelView.setRect(SkinResources.headerBounds);
			valueView.setRect(hasGraphic ? SkinResources.headerWideBounds : SkinResources.headerMidBounds);
			displayView.setRect(SkinResources.headerWideBounds);
		}
	}
	
	/**
	 * Returns the string stored by onAttach, null before the first attach.
	 */
	public String getText()
	{
		return(text);
	}
}
