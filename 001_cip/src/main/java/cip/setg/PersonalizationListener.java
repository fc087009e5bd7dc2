package cip.setg;

import cip.comp.ObservableValue;
import cip.menu.SoftKey;
import cip.props.IPropertyListener;
import cip.props.Property;

/** An implementation of IPropertyListener interface that represents the
 *  request listener for a system property.
 */
class PersonalizationListener implements IPropertyListener
{
    final PersonalizationPage page;

    PersonalizationListener(PersonalizationPage page)
    {
      this.page = page;
    }

    /** A callback for when a property changes.
     *
     * @param p The property that was changed.
     */
    @Override
    public void propertyChanged(Property p)
    {
        // This acts only while settings are active and the page is in the exit sequence 2. It then
        // sends the exit key into the page.
        if (Settings.isSettingsActive()) {
          DesktopProperty desktopProperty = page.desktopProperty;
          if (desktopProperty.getSequence() == 2) {
            page.onItemSelected(new ObservableValue("", true, 0, SoftKey.KEY_5), 0);
          }
        }
	    }

    /** A callback for when a property's hierarchy is removed.
     *
     * @param p The property that was removed.
     */
    @Override
    public void propertyRemoved(Property p)
    {
    }

    /** A callback for when a property's hierarchy is added.
     *
     * @param p The property that was added.
     */
    @Override
    public void propertyAdded(Property p)
    {
    }
}
