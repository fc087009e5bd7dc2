/*
 * Treats a throwable as fatal when it is an instance of a listed type; both listed types are Error
 * subclasses. handleFatal logs such a throwable and rethrows it, and returns quietly for any other
 * throwable.
 */
package cip.pool;

import cip.logger.LogLevel;

public final class ThrowableHandler {
    private static Class[] fatalTypes = {
        VirtualMachineError.class, OutOfMemoryError.class
    }
    ;

    public static boolean isFatal(Throwable t) {

        boolean ret = false;

        for(int i = 0; i < fatalTypes.length; i++) {
            // isInstance also matches subclasses, so a StackOverflowError counts as fatal through
            // VirtualMachineError.
            if(fatalTypes[i].isInstance(t)) {
                return true;
            }
        }

        return ret;
    }

    public static final void handleFatal(Throwable t, String location) {

        if(isFatal(t)) {
            if(Log.isLoggable(LogLevel.EMERG)) {
                Log.traceService.logNotice
                ("ThrowableHandler", "?",
                 (location +
                 ": unrecoverable error (" +
                 t.getClass().getName() +
                 ") occurred: " + t));
            }

            // The cast cannot fail here, since both listed types are Error subclasses.
            throw (Error)t;
        }
    }
}
