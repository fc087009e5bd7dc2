package cip.sidecar;

import cip.sys.Service;
import cip.sys.ServiceContext;
import cip.sys.ServiceFactory;

/**
 * This is the loadable factory for the Sidecar.
 */
final class SidecarFactory extends ServiceFactory {
    @Override
    public short getServiceId() {
        // Fixed id by which this service is registered and looked up.
        return 5376;
    }

    @Override
    public Service createService(ServiceContext context) {
        // Each call makes a new SidecarThread for the given context.
        return new SidecarThread(context);
    }
}
