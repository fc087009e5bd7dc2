/*
 * Describes a dial input item that is only drawn, never opened. create returns no binding.
 * createRenderer builds a call item view from the menu item layout carried by the batch.
 */
package cip.dir;

import cip.comp.ApplicationProxy;
import cip.comp.Binding;
import cip.comp.IndexedValue;
import cip.comp.ObservableValue;
import cip.comp.Feature;
import cip.menu.IdentifiedFeature;
import cip.menu.MenuItemData;

/**
 * This feature represents a call input 
 * component.
 *
 */
public final class DialInputFeature extends IdentifiedFeature {
        
	@Override
	protected String getTypeName() {
		return "DIALINPUT";
	}
    
	@Override
	public Binding create(Object data,String name,ApplicationProxy container,ObservableValue batch) {
	    return null;
	}
	
	@Override
	public Feature createRenderer(IndexedValue drawInfo,ObservableValue batch) {
	    // The batch data must be a MenuItemData or this cast throws.
	    MenuItemData layout = (MenuItemData) batch.getData();
		return new CallItemView(name,layout.id,
		    drawInfo,batch,layout.name,layout.target,layout.title,
		    layout.enabled,layout.kind);
	}
}
