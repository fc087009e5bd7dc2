/*
 * Settings list that shows each listed CTL entry and the SRST certificate, each marked by a
 * trusted or untrusted state flag. onSetup registers for changes on both security properties and
 * builds the list before the inherited setup adds lock handling and keys. Each change rebuilds the
 * whole list when the CTL property has a hash. Its keys are Reset and Close, reduced to Close when
 * updateState refreshes them, and its selection handling replaces the inherited save and cancel
 * logic.
 */
package cip.setg;

import cip.app.Feature;
import cip.comp.ComponentEvents;
import cip.menu.NamedList;
import cip.menu.SoftKey;
import cip.menu.ViewComponent;
import cip.l10n.Phrases;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.sec.CtlInfoProperty;
import cip.sec.SecurityConstants;
import cip.sec.SrstCertificateProperty;
import cip.sys.SystemManager;

/**
 * Display CTL/LSC Certificate Settings
 *
 */
class SecuritySettingFeature extends LockableSettingFeature implements IPropertyListener {
    private CtlInfoProperty ctlInfoProperty;
    private SrstCertificateProperty srstCertificateProperty;

    public SecuritySettingFeature(String id, NamedList menu, String data, Feature feature, ComponentEvents parent) {
        super(id, menu, data, parent, feature);
    }

    @Override
    protected void onSetup() {
        ctlInfoProperty = (CtlInfoProperty) SystemManager.getPropertyManager().getProperty("device.settings.security.ctlinfo");
        srstCertificateProperty = (SrstCertificateProperty) SystemManager.getPropertyManager().getProperty("device.settings.srst.cert");

        // This object listens to both properties, so a change to either runs propertyChanged.
        ctlInfoProperty.addListener(this);
        srstCertificateProperty.addListener(this);

        // The list is built before super.onSetup, whose createFeatures call runs this class's
        // override.
        propertyChanged(ctlInfoProperty);
        
        super.onSetup();
    }

    @Override
    protected void onTerminate() {
        ctlInfoProperty.removeListener(this);
        srstCertificateProperty.removeListener(this);
         
        super.onTerminate();
    }

    @Override
    public void onOpen(String propertyName) {
        // Opens only on a matching request while not yet shown; a different name or an already
        // shown screen is ignored.
        if (!shown) {
            if (getName().equals(propertyName)) {
                createFeatures();
                super.onOpen(propertyName);
            }
        }
    }

    @Override
    protected void createFeatures() {
        Feature[] items = new Feature[3];
        // Slot 1 is left empty between Reset and Close.
        items[0] = SoftKey.createButton(SoftKey.RESET, 1015);
        items[2] = SoftKey.createButton(SoftKey.CLOSE, 1016);
        setDynamicFeatures(items);
    }

    @Override
    protected Feature[] buildFeatures() {
        Feature[] items = new Feature[3];
        items[2] = SoftKey.createButton(SoftKey.CLOSE, 1016);

        return items;
    }

    @Override
    protected void onReset() {
        super.onReset();
        bound = true;
    }

    @Override
    protected void onItemSelected(Feature feature, int index) {
        if (feature.getData().equals(SoftKey.RESET)) {
            onReset();
        } else if (feature.getData().equals(SoftKey.CLOSE) && shown) {
            closeMe();
        } else {
            // Save and Cancel reach deferFeature here instead of the inherited handler.
            deferFeature(feature, index);
        }
    }

    @Override
    protected void onSuspend() {
        super.onSuspend();
    }

    @Override
    protected void onRestore(int operation) {
        setDynamicFeatures(getDynamicFeatures());
        onReset();
    }

    @Override
    public void propertyAdded(Property property) {
    }

    @Override
    public void propertyRemoved(Property property) {
    }

    @Override
    public void propertyChanged(Property property) {
        // The argument is ignored: any change rebuilds the full list, and without a CTL hash the
        // existing list is kept.
        if (ctlInfoProperty.hasCtlHash()) {
            menuSource = new NamedList("CTL");

            for (int i = 0; i < ctlInfoProperty.getCount(); i++) {
                // item types 0 and -1 are not listed
                if (ctlInfoProperty.getItemType(i) == 0 || ctlInfoProperty.getItemType(i) == -1) {
                    continue;
                }

                int typeIndex = 0;

                int itemType = ctlInfoProperty.getItemType(i);

                // Types 1 to 4 map to the typeIndex values below, and any other type keeps 0.
                // Example: type 2 gives 1172.
                if (itemType == 4) {
                    typeIndex = 1173;
                } else if (itemType == 1) {
                    typeIndex = 1171;
                } else if (itemType == 2) {
                    typeIndex = 1172;
                } else if (itemType == 3) {
                    typeIndex = 1170;
                }

                ViewComponent view = new ViewComponent(ctlInfoProperty.getItemValue(i),
                        ctlInfoProperty.getItemName(i), ValueItemFactory.class, Phrases.getPhrase(646), 
                        DefaultSettingsSupplier.INSTANCE, typeIndex);

                // Trusted entries get the first state flag and others the second; the SRST entry
                // follows the same rule, using whether certificate data exists.
                if (ctlInfoProperty.isItemTrusted(i)) {  
                    view.setFeatureStateByFlag(SecurityConstants.first);
                } else {
                    view.setFeatureStateByFlag(SecurityConstants.second);
                }

                menuSource.items.add(view);
            }
        
            // The SRST certificate is appended after all CTL entries, whatever their count.
            ViewComponent view1 = new ViewComponent(Phrases.getPhrase(781),
                    srstCertificateProperty.getCertName(), ValueItemFactory.class, Phrases.getPhrase(646), 
                    DefaultSettingsSupplier.INSTANCE, 1177);

            if (srstCertificateProperty.hasCertData()) {
                view1.setFeatureStateByFlag(SecurityConstants.first);
            } else {
                view1.setFeatureStateByFlag(SecurityConstants.second);
            }

            menuSource.items.add(view1);
        }
    }
}
