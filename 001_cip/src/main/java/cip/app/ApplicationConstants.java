package cip.app;

import cip.sys.SystemManager;

/** 
 * Constants used throughout application classes. 
 *
 */
class ApplicationConstants {
    /** The default priority obtained from the SystemManager. */
    static final int DEFAULT_PRIORITY = SystemManager.getDefaultPriority();
    
    /**
     * Private constructor: the class holds only constants and is not instantiated.
     */
    private ApplicationConstants() {
    }

}
