package cip.sccp;

import cip.config.ConfigService;
import cip.sys.CtlEventSource;
import cip.sys.StatusEvent;
import cip.sys.StatusListener;
import cip.sys.SystemManager;

class CcStatusListener implements StatusListener {

    final CcApi api;

    CcStatusListener(CcApi api) {
        this.api = api;
    }

    @Override
    public void statusChanged(StatusEvent event) {
        
        // Coming online resets and starts the control sources before restarting and reloading the
        // config. Going offline only restarts.
        if (event.isOnline()) {

            CtlEventSource src =
                    (CtlEventSource) SystemManager.getProvider(CtlEventSource.class).getInterface(CtlEventSource.class);
            src.resetAll();
            src.startUp();
            api.restart();
            ConfigService configService = (ConfigService)SystemManager.getProvider(ConfigService.class).getInterface(ConfigService.class);
            configService.reload();
        } else if (event.isOffline()) {

            api.restart();
        }

    }
}
