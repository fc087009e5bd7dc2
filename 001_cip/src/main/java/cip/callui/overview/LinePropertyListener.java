/*
 * Reacts to property changes for a LineModel. Line properties push ringer, auto-answer, privacy
 * and hidden flags into the dialer entry of every display in the model's callsByName. The
 * autocallselect property sets the model's keepPending; other properties are ignored.
 */
package cip.callui.overview;

import callagent.LineProperty;
import cip.callui.CallEditDisplay;
import cip.callui.DialerEntry;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.Property;

import java.util.Enumeration;

final class LinePropertyListener implements IPropertyListener
{
	final LineModel owner;

	LinePropertyListener(LineModel owner)
	{
		this.owner = owner;
	}

	@Override
	public void propertyChanged(Property prop)
	{
		// Any name with this prefix matches, and the property must then be a LineProperty or the
		// cast throws.
		if (prop.getName().startsWith("device.callagent.lines"))
		{
			LineProperty lprop = (LineProperty)prop;
			DialerEntry state;

			CallEditDisplay dhost;

			for (Enumeration iter = owner.callsByName.elements();
				iter.hasMoreElements();)
			{
				// Each element must be a CallEditDisplay whose feature is a DialerEntry.
				dhost = (CallEditDisplay)iter.nextElement();											
				state = (DialerEntry)dhost.getFeature();

				// Update editors
				state.setFlags(lprop.isRingerEnabled(),
							   lprop.isAutoAnswer(),
							   lprop.isPrivacy(),
							   lprop.isHidden());
				state.changed();
			}
		}
		else if (prop.getName().equals("device.settings.config.vendorconfig.autocallselect"))
			owner.keepPending = ((BooleanProperty)prop).getValue();
	}

	@Override
	public void propertyAdded(Property prop)	{}
	@Override
	public void propertyRemoved(Property prop) {}	
}
