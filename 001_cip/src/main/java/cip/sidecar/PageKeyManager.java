/*
 * Builds up to four page-key Feature objects for the sidecar on first request and caches them. Any
 * index above four gets one shared no-op fallback. disposeKeys drops the cache, so the next
 * getPageKey call builds fresh keys that read the current device line again.
 */
package cip.sidecar;

import cip.app.Feature;
import cip.logger.LogLevel;

class PageKeyManager {
    
    PageKeyManager(Sidecar pSidecar) {
        sidecar = pSidecar;
        pageKeys = new Feature[4];
        fallbackKey = new SidecarNoOpAction(this);
        helpIndices = new int[2];
        helpIndices[0] = 8251;
        helpIndices[1] = 8252;
    }
    
    /**
     * pIndex is 1-based. Odd indices get help index 8251 and are always enabled. Even indices get
     * 8252 and are disabled when the first module's device line is 12 or less. Example: pIndex 2
     * gives (2-1)%2 = 1, so help index 8252, and the key is enabled only if deviceLines[0] is
     * above 12.
     */
    Feature getPageKey(int pIndex) {
        if (pIndex > 4) return fallbackKey;
        
        Feature ret = null;
        if (pageKeys[pIndex - 1] == null) {
            ret = new SidecarItemAction(this);
            ret.setData(new Integer(pIndex));
            ret.setHelpIndex(helpIndices[(pIndex - 1) % 2]);
            if ((pIndex - 1) % 2 > 0 && sidecar.deviceLines[0].getValue() <= 12) {
                ret.setEnabled(false);
            } else {
                ret.setEnabled(true);
            }
            pageKeys[pIndex - 1] = ret;
            
            if (SidecarLog.isEnabled(LogLevel.DEBUG)) {
                SidecarLog.logger.debug(getClass().getName(), "?",
                        "Create PageKey " + pIndex + " with help index "
                                + helpIndices[(pIndex - 1) % 2] + " enabled = "
                                + ret.isEnabled());
            }            
        }
        ret = pageKeys[pIndex - 1];
        
        return ret;
    }
    
    void disposeKeys() {
        if (SidecarLog.isEnabled(LogLevel.DEBUG)) {
            SidecarLog.logger.debug(getClass().getName(), "?", "Dispose all feature keys");
        }
        // A new array is allocated instead of clearing the old one; Feature objects handed out
        // earlier stay with their holders.
        pageKeys = new Feature[4];
    }
    
    private Feature[] pageKeys;
    final Feature fallbackKey;
    int[] helpIndices;
    
    final Sidecar sidecar;
}
