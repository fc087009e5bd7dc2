/*
 * Receives item selections and system messages from the cip.app layer on behalf of one
 * ComponentView. A selection goes to exactly one handler chosen by the feature's exact runtime
 * class and the owner's enabled flags. If no owner handler takes it, the FeatureEventSource gets
 * it; otherwise the owner is told through notifyFlag(FALSE).
 */
package cip.comp;

import cip.app.RecordItem;

/**
 * Forwards received user action events to the appropriate locations.
 */
final class EventForwarder implements cip.app.ItemIndexListener, cip.sys.MessageSink{ 
	final cip.comp.ComponentView owner;	
	final cip.app.ItemEventSink commandHandler;
	private final cip.app.FeatureEventSource featureHandler;
	
	EventForwarder(cip.comp.ComponentView view){
        owner = view;
		commandHandler = new cip.app.ItemEventSink(this);
		featureHandler = new cip.app.FeatureEventSource(this);
	}
	public void onItemSelected(cip.app.Feature selected, int presenterId) {
		boolean consumed = false;
		// Compares exact classes, so subclasses of RecordItem or NavKeyFeature fall through to the
		// later branches.
		if(selected.getClass()==RecordItem.class){
			if(owner.keypadEnabled){
				consumed = true;
				owner.handleSoftKey(selected,presenterId);
			}
		}else if(selected.getClass()==cip.app.NavKeyFeature.class){
			if(owner.navigationEnabled){
				consumed = true;
				owner.handleDefaultKey(selected,presenterId);
			}
		}else if(owner.featureListener!=null){
			consumed = true;
			owner.featureListener.onItemSelected(selected, presenterId);
		}
		if(!consumed){
			featureHandler.onItemSelected(selected, presenterId);
		}else{
			owner.notifyFlag(Boolean.FALSE);
		}
	}	
	/**
	 * Each message is passed to the owner's parent as the message parameter of action 2097158.
	 */
	public void sinkMessage(cip.sys.Message action) {
		owner.notifyParent(2097158, this, action);
	}
}
