/*
 * Keeps a VieoProxy reference; propertyChanged casts the property to LineProperty, so any other
 * property type throws ClassCastException.
 */
package cip.vieo;

import callagent.LineProperty;
import cip.props.IPropertyListener;
import cip.props.Property;

class VieoPropertyListener implements IPropertyListener {

	final VieoProxy proxy;
	
	VieoPropertyListener(VieoProxy proxy) {
		this.proxy = proxy;
	}

	public void propertyChanged(Property property) {	
		LineProperty lineProperty = (LineProperty) property;
	}

	public void propertyRemoved(Property property) { 	 

	}

	public void propertyAdded(Property property) {

	}
}
