package cip.sccp;

import cip.config.ConfigService;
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
        
        // Coming online resets and starts the control sources before restarting and reloading the
        // config. Going offline only restarts.
        if (event.isDhcpRenewPending()) {

            ModuleControl src =
                    (ModuleControl) SystemManager.getProvider(ModuleControl.class).getInterface(ModuleControl.class);
            src.suspend();
            src.softReset();
            api.disposeConnections();
            ConfigService configService = (ConfigService)SystemManager.getProvider(ConfigService.class).getInterface(ConfigService.class);
            configService.reload();
        } else if (event.isResetRequested()) {

            api.disposeConnections();
        }

    }
}
