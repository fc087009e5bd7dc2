package cip.dir;

import callagent.CallFeaturesProperty;
import cip.props.IPropertyListener;
import cip.props.Property;

/* package */ class CallFeaturesListener implements IPropertyListener {

	final AbstractCallHistoryScreen owner;
	
	/* package */ CallFeaturesListener(AbstractCallHistoryScreen owner) {
		this.owner = owner;
	}
	
	/* (non-Javadoc)
	 * @see IPropertyListener#propertyAdded(Property)
	 */
	@Override
	public void propertyAdded(Property property) {
		// nothing to do
	}

	/* (non-Javadoc)
	 * @see IPropertyListener#propertyChanged(Property)
	 */
	@Override
	public void propertyChanged(Property item) {
		// The property must be a CallFeaturesProperty; it is stored before the rebuild so
		// buildFeatures sees the new value.
		owner.callFeaturesProperty = (CallFeaturesProperty) item;
		// Every change rebuilds the owner's dynamic features at once.
		owner.setDynamicFeatures(owner.buildFeatures());
	}

	/* (non-Javadoc)
	 * @see IPropertyListener#propertyRemoved(Property)
	 */
	@Override
	public void propertyRemoved(Property property) {
		// nothing to do
	}
}
