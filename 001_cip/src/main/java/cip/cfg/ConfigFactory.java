package cip.cfg;

import cip.props.PropertyManagerServices;
import cip.props.StringListProperty;
import cip.props.StringProperty;
import cip.sys.MessageQueueManager;
import cip.sys.SystemManager;
import codec.xml.XmlConfigObject;
import codec.xml.XmlDefaultConfigObject;
import codec.xml.XmlSipConfigObject;
import codec.xml.XmlSipDefaultConfigObject;

/**
 * Makes the SIP flavour of the configuration classes: the controller, the vendor settings
 * handler and the objects a parsed configuration file is copied into.
 */
final class ConfigFactory
{
    private ConfigFactory()
    {
    }

    /**
     * The SIP controller, or the call-control-server one (cip.config) when the call control
     * modules run cip.sccp.CcApi.
     */
    static ConfigManager2 createSystemConfig(MessageQueueManager queueManager)
    {
        // The properties are read on every call, so a change to the module list applies the next
        // time a controller is made.
        if (runsCallControlServer())
        {
            return cip.config.ConfigHandler.create(queueManager);
        }
        return new SipProfileConfig2(queueManager);
    }

    private static boolean runsCallControlServer()
    {
        PropertyManagerServices properties = SystemManager.getPropertyManager();
        // Without a module list, the SIP controller is used.
        if (!properties.propertyExists("device.system.callcontrolmodules"))
        {
            return false;
        }
        String[] names = ((StringListProperty) properties.getProperty("device.system.callcontrolmodules")).getValue();
        for (int i = 0; i < names.length; i++)
        {
            // Entries are trimmed, so " ccs" in the list looks up "device.system.modules.ccs".
            String name = "device.system.modules." + names[i].trim();
            // A listed module without its own property is skipped rather than failing the lookup.
            if (properties.propertyExists(name)
                && "cip.sccp.CcApi".equals(((StringProperty) properties.getProperty(name)).getValue()))
            {
                return true;
            }
        }
        return false;
    }

    static VendorConfigHandler createDefaultHandler()
    {
        return new VendorConfigApplier();
    }

    /**
     * A SIP configuration object sized for this phone, carrying the device protocol, the
     * transport layer protocol and the connection monitor duration of the file.
     */
    static XmlConfigObject createSipConfig(XmlConfigParmObject configParm)
    {
        XmlDevicePoolObject devicePool = configParm.getDevicePool();
        // The three 256 sizes are fixed; with ConfigLimits this is 6 lines and 8 held calls.
        return new XmlSipConfigObject(ConfigLimits.getMaxLines(), 256, 256, 256,
            ConfigLimits.getMaxHeldCalls(), configParm.getDeviceProt(),
            (byte) configParm.getTransportLayerProtocol(),
            devicePool != null ? devicePool.getConnMonDuration() : 120);
    }

    static XmlDefaultConfigObject createDefaultConfig(XmlDefaultConfigParmObject configParm)
    {
        // The parameter object is not read; each call returns a new SIP default object.
        return new XmlSipDefaultConfigObject();
    }
}
