package cip.dir;

import cip.comp.ApplicationProxy;
import cip.comp.Binding;
import cip.comp.ComponentController;
import cip.menu.DisposableView;

/**
 * Represents the root binding of a call 
 * detail view.
 * 
 */
final class CallHistoryContainer extends Binding {
   
    /**
     * Creates the root binding of a call 
     * detail view.
     */
    public CallHistoryContainer(CallHistoryDetails view,DisposableView content,
            ComponentController handler,ApplicationProxy container) {
        // Passes view, content, handler and container straight to Binding.
        super(view,content,handler,container);
    }
}
