/*
 * Builds the RING editing screen from a RingSpec. A MenuScreen is wrapped in a DefaultControl and
 * a DisposableView, a RingSettingsScreen takes the spec's type, index and label, and a
 * RingEditLayout binding joins them. Entries render with FeatureEventScreen instead of
 * GraphicMenuScreen.
 */
package cip.setg;

import cip.comp.ApplicationProxy;
import cip.comp.Binding;
import cip.comp.ComponentController;
import cip.comp.DefaultControl;
import cip.comp.IndexedValue;
import cip.comp.Feature;
import cip.comp.ObservableValue;
import cip.menu.DisposableView;
import cip.menu.IdentifiedFeature;
import cip.menu.MenuScreen;

public final class RingSelectionFactory extends IdentifiedFeature
{
    @Override
    protected String getTypeName()
    {
        return "RING";
    }

    @Override
    public boolean accepts(Object data)
    {
        // accepts returns true for any data, so the RingSpec cast in create is the only type check
        // and throws ClassCastException for anything else.
        return true;
    }

    @Override
    public Binding create(Object data, String id,
                          ApplicationProxy ap, ObservableValue formatter)
    {
        MenuScreen view = new MenuScreen(ap.getAppContext(), formatter);
        DefaultControl cc = new DefaultControl(view);
        DisposableView dv = new DisposableView(cc);
        // RingSettingsScreen takes the spec's type first and its index second, the same order as
        // RingSpec's constructor.
        RingSettingsScreen menu = new RingSettingsScreen(((RingSpec) data).type,
                                       ((RingSpec) data).index,
                                       this.name,
                                       ((RingSpec) data).label,
                                       dv, id, formatter);
        return new RingEditLayout(menu, dv, new ComponentController(this.name),
                                  ap);
    }

    @Override
    public Feature createRenderer(IndexedValue iv, ObservableValue formatter)
    {
        return new FeatureEventScreen(this.name, iv, formatter);
    }
}
