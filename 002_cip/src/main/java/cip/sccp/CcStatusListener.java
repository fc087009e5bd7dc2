package cip.sccp;

import cip.cfg.ConfigCallbacks;
import cip.sys.ModuleControl;
import cip.sys.StatusListener;
import cip.sys.SystemManager;
import cip.sys.SystemStatus;

class CcStatusListener implements StatusListener {

    final CcApi api;

    CcStatusListener(CcApi api) {
        this.api = api;
    }

    @Override
    public void statusChanged(SystemStatus event) {
        
        // Coming online completes the reset and starts registration before restarting and reloading the
        // config; so does a stopped registration (lost call manager, protocol version change), so
        // the call managers are tried again in order. Going offline only restarts.
        if (event.isDhcpRenewPending() || event.isSoftMode()) {

            ModuleControl src =
                    (ModuleControl) SystemManager.getProvider(ModuleControl.class).getInterface(ModuleControl.class);
            src.resetComplete();
            src.startRegistration();
            api.disposeConnections();
            ConfigCallbacks configService = (ConfigCallbacks)SystemManager.getProvider(ConfigCallbacks.class).getInterface(ConfigCallbacks.class);
            configService.onActivate();
        } else if (event.isResetRequested()) {

            api.disposeConnections();
        }

    }
}
