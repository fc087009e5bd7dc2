package cip.menu;

import cip.app.Feature;
import cip.comp.DrawInfo;
import cip.comp.Valued;
import cip.g3.display.Point;
import cip.g3.display.Rect;
import cip.g3.display.TouchContainer;

/**
 * Feature component whose area is taken from the data of its feature.
 */
public class PointerTarget
    extends cip.comp.Feature
{
    /**
     * Taken from the feature data in onAttach(); containsElement() relies on it being set.
     */
    Rect area;

    Feature screenTarget;

    public PointerTarget(final String path, final Valued componentData, final Feature featureData)
    {
        super(path, componentData, featureData);

        // Connect the screen-target.

        screenTarget = featureData;
        onAttach(featureData);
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
    public void onActivateCore()
    {
        ((TouchContainer) getDrawInfo().owner).redraw();
    }

    @Override
    public DrawInfo computeDrawInfo()
    {
        return indexOf(copyDrawInfo());
    }

    @Override
    public DrawInfo indexOf(final DrawInfo index)
    {
        // Returns the argument unchanged, so computeDrawInfo() returns a copy of the draw info.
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
    public void onShow()
    {
    }

    @Override
    public void onHide()
    {
    }

    @Override
    protected void onStart()
    {
    }

    @Override
    protected void onStop()
    {
    }

    @Override
    protected void onDataChanged()
    {
    }

    @Override
    protected void onAttach(final Feature feature)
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
    public void onFeatureSelected()
    {
    }
}
