package cip.cfg;

import cip.sys.MessageQueueManager;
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

    static ConfigManager2 createSystemConfig(MessageQueueManager queueManager)
    {
        return new SipProfileConfig2(queueManager);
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
        return new XmlSipConfigObject(ConfigLimits.getMaxLines(), 256, 256, 256,
            ConfigLimits.getMaxHeldCalls(), configParm.getDeviceProt(),
            (byte) configParm.getTransportLayerProtocol(),
            devicePool != null ? devicePool.getConnMonDuration() : 120);
    }

    static XmlDefaultConfigObject createDefaultConfig(XmlDefaultConfigParmObject configParm)
    {
        return new XmlSipDefaultConfigObject();
    }
}
