package cip.menu;

import cip.app.Feature;
import cip.comp.DrawInfo;
import cip.comp.Valued;
import cip.g3.display.Point;
import cip.g3.display.Rect;

/**
 * Feature component whose area is taken from the data of its feature.
 */
public class PointerTarget
    extends cip.comp.Feature
{
    /**
     * Taken from the feature data in bindFeature(); containsElement() relies on it being set.
     */
    Rect area;

    Feature screenTarget;

    public PointerTarget(final String path, final Valued componentData, final Feature featureData)
    {
        super(path, componentData, featureData);

        // Connect the screen-target.

        screenTarget = featureData;
        bindFeature(featureData);
    }

    /**
     * Returns {@code true} if the given point lies inside this area.
     *
     * @param o point to test
     *
     * @return {@code true} if the area contains the given point; otherwise {@code false}
     */
    @Override
    public boolean containsElement(final Object o)
    {
        // The object must be a Point, or the cast throws ClassCastException.
        return area.contains((Point)o);
    }

    @Override
    public void update()
    {
        container.refresh();
    }

    @Override
    public DrawInfo getDisplayedElement()
    {
        return indexOf(getElement());
    }

    @Override
    public DrawInfo indexOf(final DrawInfo index)
    {
        // Returns the argument unchanged, so getDisplayedElement() returns getElement().
        return index;
    }

    @Override
    protected void onActivate()
    {
    }

    @Override
    protected void onDeactivate()
    {
    }

    @Override
    public void show()
    {
    }

    @Override
    public void hide()
    {
    }

    @Override
    protected void onFocusGained()
    {
    }

    @Override
    protected void onFocusLost()
    {
    }

    @Override
    protected void onRefresh()
    {
    }

    @Override
    protected void bindFeature(final Feature feature)
    {
        // The feature data must be a NamedItem whose value is a Rect.
        area = (Rect)((NamedItem)feature.getData()).value;
    }

    @Override
    public void layout()
    {
    }

    @Override
    public void validate()
    {
    }

    @Override
    public void reset()
    {
    }
}
