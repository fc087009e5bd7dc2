package cip.dir;

import cip.comp.ApplicationProxy;
import cip.comp.Binding;
import cip.comp.ComponentController;
import cip.setg.SettingsView;

/**
 * Represents the root switch of a call 
 * directories component.
 * 
 */
final class DirectoryRoot extends Binding {
	
    /**
     * Creates the root switch of a call 
     * directories component.
     */
	public DirectoryRoot(DirectoryEntryDialog view,SettingsView content,
			ComponentController handler,ApplicationProxy container) {
		// Takes its view, content, handler and container and passes all four unchanged to Binding.
		super(view,content,handler,container);
	}
}
