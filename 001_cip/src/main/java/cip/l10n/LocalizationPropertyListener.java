package cip.l10n;

import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.sys.ModuleControl;
import cip.sys.SystemManager;

class LocalizationPropertyListener implements IPropertyListener {
    final LocalizationManager manager;
    LocalizationPropertyListener(LocalizationManager localizationmanager) {
        manager = localizationmanager;
    }

    @Override
    public void propertyChanged(Property property) {
        if (property.getName().equals(
                "device.settings.config.localization.userlocale")) {
            if (manager.userLocaleCode != manager.userLocale.getState()) {
                manager.userLocaleCode = manager.userLocale.getState();
                switch (manager.userLocaleCode) {
                case 1: /* '\u0001' */
                    manager.loaded = true;
                    break;
                case 2: /* '\u0002' */
                    manager.loaded = false;
                    manager.showStatusMessage();
                    break;
                case 3: /* '\003' */
                    manager.userLocale.retry();
                    break;
                }
            }
        } else if (property.getName().equals(
                "device.settings.config.localization.networklocale")) {
            if (manager.networkLocaleCode != manager.networkLocale.getState()) {
                manager.networkLocaleCode = manager.networkLocale.getState();
                switch (manager.networkLocaleCode) {
                case 2: /* '\002' */
                    manager.showStatusMessage();
                    break;
                case 3: /* '\003' */
                    manager.networkLocale.retry();
                    break;
                }
            }
        } else if (property.getName().equals(
                "device.settings.network.ipvalid2")) {
            if (((IntegerProperty) property).getValue() != 1) {
                manager.userLocale.reset();
                manager.networkLocale.reset();
                manager.enabled = manager.loaded = false;
                manager.clearStatusMessage();
            }
        } else if (property.getName().equals(
                "device.settings.config.localization.userlocale.charset")) {
        }
        boolean flag = manager.enabled;
        manager.enabled = (manager.userLocaleCode == 4) ||
                            (manager.networkLocaleCode == 4);
        if ((manager.enabled ^ flag) != false) {
            if (manager.enabled) {
                manager.displayMessage(
                        Phrases.getPhrase(756), 1, 0,
                        0);
            } else {
                manager.clearStatusMessage();
                SystemManager.getPropertyManager().flushProperties();
                if (manager.loaded) {
                    ((ModuleControl) SystemManager.getService(
                            ModuleControl.class).getInterface(
                            ModuleControl.class)).requestHardReset();
                    manager.loaded = false;
                }
            }
        }
    }

    @Override
    public void propertyAdded(Property property) {
    }

    @Override
    public void propertyRemoved(Property property) {
    }
}
