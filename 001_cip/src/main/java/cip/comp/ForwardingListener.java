/*
 * Hands every item selection to the ComponentModel given at construction, with the same arguments.
 */
package cip.comp;

import cip.app.Feature;
import cip.app.ItemIndexListener;

class ForwardingListener implements ItemIndexListener{
    final ComponentModel target;
    
    ForwardingListener(ComponentModel target){
        this.target = target;
    }
    public void onItemSelected(Feature selected, int presenterId) {
        target.onItemSelected(selected, presenterId);
    }
}
