package device.http;

import cip.sys.SystemThread;

/**
 * This class defines an Http service proxy, which is an encapsulation of a
 *            thread capable of servicing an application registered for the Http
 *            service.
 */
class HttpServerTask extends SystemThread
{

    HttpServerTask(HttpTask h, cip.sys.SystemModule m, String n) {
        super(m, n);
        task = (HttpTask) h;
    }

    protected void runLoop() {
        // Server mode is set to 1 before the native init and reset to 0 in onShutdown.
        NativeHttpTask.changeHttpServerMode(1);
        // runLoop starts the native server only once and then returns; shouldRun always returns
        // true.
        NativeHttpTask.init(16);
    }

    protected void onShutdown() {
        NativeHttpTask.changeHttpServerMode(0);
        // The mode is cleared before the native stop.
        NativeHttpTask.stop();
    }

    protected boolean shouldRun() {
        return (true);
    }

    protected void onExit() {

    }

    final HttpTask task;

}
