package cip.dir;

import cip.menu.NamedList;

/**
 * Applies the common Directories functionality
 */
public class CommDirectories extends DirectoriesApplication {
	/**
	 * The three lifecycle hooks are empty, so this subclass adds no behaviour of its own.
	 */
	@Override
	void onActivate(NamedList items) {
		// nothing to do
	}

	@Override
	void onApplicationReady() {
		// nothing to do
	}

	@Override
	void onCleanup() {
		// nothing to do
	}
    
}
