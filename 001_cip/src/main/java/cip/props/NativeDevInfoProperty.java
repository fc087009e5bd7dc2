/*
 * Builds a list of device-information strings and writes it out as XML. The list's length and
 * layout depend on which add-on modules are present and on a feature flag. initLists fills two
 * static parallel arrays, propertyNames and xmlTags, with the same index order. update walks
 * propertyNames: it tries setSpecialValue first and otherwise looks the name up in the property
 * manager. toXml writes a version string and then a DeviceInformation element, whose children come
 * from xmlTags and whose values are read by the same index. The arrays are static, so every
 * construction rebuilds them for all instances.
 */
package cip.props;

import callagent.LineProperty;
import callagent.MessageProperty;
import cip.cfg.FeatureFlags;
import cip.cfg.UdiInfo;
import cip.io.DeviceFileWriter;
import cip.logger.LogLevel;
import cip.pool.TimeUtil;
import cip.sidecar.ModuleInfo;
import cip.sys.SystemManager;
import codec.xml.XmlSerializable;
import codec.xml.XmlTagListElement;
import codec.xml.XmlVersionString;

import java.util.Date;

/**
 * A NativeDevInfoProperty collects the device information values.
 */
public final class NativeDevInfoProperty extends StringListProperty
                                         implements XmlSerializable
{
    /** property names */
    private static String[] propertyNames = null;
    /** xml tag names */
    static String[] xmlTags = null;

    /** device info */
    UdiInfo deviceInfo = UdiInfo.getInstance();

    /**
     * Constructs the native phone properties.
     */
    public NativeDevInfoProperty ()
    {
        // initLists must run first, because the next line sizes the value list from propertyNames
        // and update walks that same array.
        initLists();
        setValue(new String [propertyNames.length]);
        update();
    }

    /**
     * Initialize list of property names.
     */
    private static final void initLists ()
    {
        // These three flags pick both the array size and which optional groups of names and tags
        // are written below.
        boolean module1Exists = false;
        boolean module2Exists = false;
        boolean loadIdExists = false;

        // A module counts as present when its product class is a non-empty string; modules 1 and 2
        // are checked independently.
        String name = ModuleInfo.forModuleId(1).getProductClass();
        if (!name.equals(""))
        {
            module1Exists = true;
        }

        name = ModuleInfo.forModuleId(2).getProductClass();
        if (!name.equals(""))
        {
            module2Exists = true;
        }

        loadIdExists = FeatureFlags.isFeatureEnabled();

        // The size comes from the first matching case and is not summed from the flags. The base
        // list has 18 names, the flag adds 2 and each module adds 5. With module 1 and the flag, 6
        // + 2 + 9 + 5 + 3 = 25 fills the array exactly. With module 1 alone, only 23 of 25 slots
        // are written and the last two stay null, which update and writeBody both handle.
        if (module2Exists)
        {
            propertyNames = new String[30];
            xmlTags = new String[30];
        }
        else if (module1Exists)
        {
            propertyNames = new String[25];
            xmlTags = new String[25];
        }
        else if (loadIdExists)
        {
            propertyNames = new String[20];
            xmlTags = new String[20];
        }
        else
        {
            propertyNames = new String[18];
            xmlTags = new String[18];
        }

        // Names are written in output order, and the xmlTags block below must follow the same
        // order and the same conditions, because update and toXml pair the two arrays by index.
        int i = 0;
        propertyNames[i++] = "device.settings.network.macaddress";
        propertyNames[i++] = "device.settings.network.hostname";
        propertyNames[i++] = LineProperty.keyForIndex(1);
        propertyNames[i++] = "device.settings.appload";
        propertyNames[i++] = "device.settings.bootload";
        propertyNames[i++] = "device.settings.versionid";
        if (loadIdExists)
        {
            propertyNames[i++] = "device.settings.sidecar.addonmodule1.loadId";
            propertyNames[i++] = "device.settings.sidecar.addonmodule2.loadId";
        }
        propertyNames[i++] = "device.settings.hardwarerevision";
        propertyNames[i++] = "device.settings.serialnumber";
        propertyNames[i++] = "device.settings.modelnumber";
        propertyNames[i++] = MessageProperty.keyForIndex(0);
        propertyNames[i++] = "UDI_CLASS_OF_DEVICE";
        propertyNames[i++] = "UDI_DEVICE_DESC";
        propertyNames[i++] = "UDI_DEVICE_MODEL";
        propertyNames[i++] = "UDI_VERSION_STRING";
        propertyNames[i++] = "UDI_SERIAL_NUMBER";
        if (module1Exists)
        {
            propertyNames[i++] = "VARNAME_UDI_ADDON_MODULE1_CLASS";
            propertyNames[i++] = "VARNAME_UDI_ADDON_MODULE1_DESC";
            propertyNames[i++] = "VARNAME_UDI_ADDON_MODULE1_NAME";
            propertyNames[i++] = "VARNAME_UDI_ADDON_MODULE1_VERID";
            propertyNames[i++] = "VARNAME_UDI_ADDON_MODULE1_SN";
        }
        if (module2Exists)
        {
            propertyNames[i++] = "VARNAME_UDI_ADDON_MODULE2_CLASS";
            propertyNames[i++] = "VARNAME_UDI_ADDON_MODULE2_DESC";
            propertyNames[i++] = "VARNAME_UDI_ADDON_MODULE2_NAME";
            propertyNames[i++] = "VARNAME_UDI_ADDON_MODULE2_VERID";
            propertyNames[i++] = "VARNAME_UDI_ADDON_MODULE2_SN";
        }
        propertyNames[i++] = "TIME";
        propertyNames[i++] = "TIMEZONE";
        propertyNames[i++] = "DATE";

        // Each index here matches the same index in propertyNames. "udi" sits at the
        // UDI_CLASS_OF_DEVICE slot, and the four NON_TAG_VALUE entries cover the other UDI fields,
        // which are written inside the udi element rather than as their own tags.
        i = 0;
        xmlTags[i++] = "MACAddress";
        xmlTags[i++] = "HostName";
        xmlTags[i++] = "phoneDN";
        xmlTags[i++] = "appLoadID";
        xmlTags[i++] = "bootLoadID";
        xmlTags[i++] = "versionID";
        if (loadIdExists)
        {
            xmlTags[i++] = "addonModule1";
            xmlTags[i++] = "addonModule2";
        }
        xmlTags[i++] = "hardwareRevision";
        xmlTags[i++] = "serialNumber";
        xmlTags[i++] = "modelNumber";
        xmlTags[i++] = "MessageWaiting";
        xmlTags[i++] = "udi";
        xmlTags[i++] = "NON_TAG_VALUE";
        xmlTags[i++] = "NON_TAG_VALUE";
        xmlTags[i++] = "NON_TAG_VALUE";
        xmlTags[i++] = "NON_TAG_VALUE";

        if (module1Exists)
        {
            // Same layout for the add-on module: one named tag at its class slot, then
            // placeholders for the description, name, version id and serial number slots.
            xmlTags[i++] = "addonModule1udi";
            xmlTags[i++] = "NON_TAG_VALUE";
            xmlTags[i++] = "NON_TAG_VALUE";
            xmlTags[i++] = "NON_TAG_VALUE";
            xmlTags[i++] = "NON_TAG_VALUE";
        }
        if (module2Exists)
        {
            xmlTags[i++] = "addonModule2udi";
            xmlTags[i++] = "NON_TAG_VALUE";
            xmlTags[i++] = "NON_TAG_VALUE";
            xmlTags[i++] = "NON_TAG_VALUE";
            xmlTags[i++] = "NON_TAG_VALUE";
        }
        xmlTags[i++] = "time";
        xmlTags[i++] = "timezone";
        xmlTags[i++] = "date";
    }

    /**
     * Update the property.
     */
    public final void update ()
    {
        if (PropertyLogger.isLevelEnabled(LogLevel.DEBUG))
        {
            PropertyLogger.cLogger.debug(getClass().getName(), "?",
                "UDI:" + deviceInfo.toString());
        }

        PropertyManagerServices pm = SystemManager.getPropertyManager();
        // Every slot receives a value on each pass: a special value, a looked-up value, an empty
        // string on a failed lookup, or a single space for a null name.
        int len = propertyNames.length;
        for (int i = 0; i < len; i++)
        {
            if (propertyNames[i] != null)
            {
                // Locally computed values take priority; only names that setSpecialValue does not
                // recognise go to the property manager.
                if (!setSpecialValue(i))
                {
                    try
                    {
                        Property temp = pm.getProperty(propertyNames[i]);
                        // This compares the exact class, so a subclass of LineProperty or
                        // MessageProperty falls through to the toString branch.
                        if (temp.getClass() == LineProperty.class)
                        {
                            setValue(i, ((LineProperty)temp).getLabel());
                        }
                        else if (temp.getClass() == MessageProperty.class)
                        {
                            setValue(i,
                                ((MessageProperty)temp).getWaitingText
                                ().toString());
                        }
                        else
                        {
                            setValue(i, temp.toString());
                        }
                    }
                    catch (PropertyException pe)
                    {
                        // A failed lookup overwrites the slot with an empty string instead of
                        // keeping the value from a previous update.
                        setValue(i, "");
                        if (PropertyLogger.isLevelEnabled(LogLevel.DEBUG))
                        {
                            PropertyLogger.cLogger.debug
                                (getClass().getName(), "?",
                                "Error updating DevInfoProperty");
                        }
                    }
                }
            }
            else
            {
                // Null names come from unused trailing array slots, and they are given a single
                // space.
                setValue(i, " ");
            }
        }
    }

    /**
     * Checks name to see if value should be hardcoded in some way.
     *
     * @param  index index into name array
     * @return true if value was modified from native value, or false if no modifcations performed
     */
    private final boolean setSpecialValue (int index)
    {
        // Starts true and is cleared only by the final else, so each recognised name stores its
        // value and returns true.
        boolean isSpecial = true;

        // Names are matched case-insensitively, and the UDI fields come from the UdiInfo instance
        // held in the deviceInfo field.
        if (propertyNames[index].equalsIgnoreCase("UDI_CLASS_OF_DEVICE"))
        {
            setValue(index, deviceInfo.getDeviceClass());
        }
        else if (propertyNames[index].equalsIgnoreCase("UDI_DEVICE_DESC"))
        {
            setValue(index, deviceInfo.getDescription());
        }
        else if (propertyNames[index].equalsIgnoreCase("UDI_DEVICE_MODEL"))
        {
            setValue(index, deviceInfo.getModel());
        }
        else if (propertyNames[index].equalsIgnoreCase("UDI_VERSION_STRING"))
        {
            setValue(index, deviceInfo.getUdiVersionString());
        }
        else if (propertyNames[index].equalsIgnoreCase("UDI_SERIAL_NUMBER"))
        {
            setValue(index, deviceInfo.getSerialNumber());
        }
        else if (propertyNames[index].equalsIgnoreCase("TIME"))
        {
            // TIME, TIMEZONE and DATE are read from the system clock on every update, so their
            // values change between calls.
            setValue(index, TimeUtil.formatTimestamp(System.currentTimeMillis()));
        }
        else if (propertyNames[index].equalsIgnoreCase("TIMEZONE"))
        {
            setValue(index, TimeUtil.getExtraText());
        }
        else if (propertyNames[index].equalsIgnoreCase("DATE"))
        {
            Date date = new Date();
            date.setTime(System.currentTimeMillis());
            setValue(index, TimeUtil.formatDate(date));
        }
        else if (propertyNames[index].equalsIgnoreCase(
            "VARNAME_UDI_ADDON_MODULE1_CLASS"))
        {
            // Module values are fetched from ModuleInfo again on each update rather than kept from
            // the check made in initLists.
            setValue(index, ModuleInfo.forModuleId(1).getProductClass());
        }
        else if (propertyNames[index].equalsIgnoreCase(
            "VARNAME_UDI_ADDON_MODULE1_DESC"))
        {
            setValue(index, ModuleInfo.forModuleId(1).getDescription());
        }
        else if (propertyNames[index].equalsIgnoreCase(
            "VARNAME_UDI_ADDON_MODULE1_NAME"))
        {
            setValue(index, ModuleInfo.forModuleId(1).getProductName());
        }
        else if (propertyNames[index].equalsIgnoreCase(
            "VARNAME_UDI_ADDON_MODULE1_VERID"))
        {
            setValue(index, ModuleInfo.forModuleId(1).getVersionId());
        }
        else if (propertyNames[index].equalsIgnoreCase(
            "VARNAME_UDI_ADDON_MODULE1_SN"))
        {
            setValue(index, ModuleInfo.forModuleId(1).getSerialNumber());
        }
        else if (propertyNames[index].equalsIgnoreCase(
            "VARNAME_UDI_ADDON_MODULE2_CLASS"))
        {
            setValue(index, ModuleInfo.forModuleId(2).getProductClass());
        }
        else if (propertyNames[index].equalsIgnoreCase(
            "VARNAME_UDI_ADDON_MODULE2_DESC"))
        {
            setValue(index, ModuleInfo.forModuleId(2).getDescription());
        }
        else if (propertyNames[index].equalsIgnoreCase(
            "VARNAME_UDI_ADDON_MODULE2_NAME"))
        {
            setValue(index, ModuleInfo.forModuleId(2).getProductName());
        }
        else if (propertyNames[index].equalsIgnoreCase(
            "VARNAME_UDI_ADDON_MODULE2_VERID"))
        {
            setValue(index, ModuleInfo.forModuleId(2).getVersionId());
        }
        else if (propertyNames[index].equalsIgnoreCase(
            "VARNAME_UDI_ADDON_MODULE2_SN"))
        {
            setValue(index, ModuleInfo.forModuleId(2).getSerialNumber());
        }
        else
        {
            isSpecial = false;
        }

        return (isSpecial);
    }

    /**
     * Called when PropertyServices sends INITIALIZE_PROPERTY_MSGID,
     * UPDATE_PROPERTY_MSGID, or CHECK_PROPERTY_MSGID.
     * This method can perform special checks to see if the property's
     * value has changed since the last call to checkPropertyStore().
     * If the property's value has changed this method can call
     * setPropertyChanged() to cause PropertyServices to issue an
     * UPDATE_PROPERTY_MSGID event to the property.
     */
    public void checkPropertyStore ()
    {
        // Reports a change unconditionally; no comparison with earlier values is made.
        setPropertyChanged();
    }

    /**
     * Writes this object as an Xml tag list.
     */
    @Override
    public final void toXml (DeviceFileWriter writer)
    {
        // The anonymous element reads the static xmlTags and this property's values through the
        // enclosing instance, so its output reflects the most recent initLists and update.
        XmlTagListElement tagList =
        new XmlTagListElement()
        {
            @Override
            protected String[] getTagNames ()
            {
                return (xmlTags);
            }

            @Override
            protected void writeItem (DeviceFileWriter writer, int tagIndex)
            {
                // The udi tag writes five lines straight from deviceInfo rather than from its
                // stored slot. These are the same five values that update stores at this index and
                // at the four placeholder indexes after it.
                if (xmlTags[tagIndex].equalsIgnoreCase("udi"))
                {
                    writer.writeLine(deviceInfo.getDeviceClass());
                    writer.writeLine(deviceInfo.getDescription());
                    writer.writeLine(deviceInfo.getModel());
                    writer.writeLine(deviceInfo.getUdiVersionString());
                    writer.writeLine(deviceInfo.getSerialNumber());
                }
                else
                {
                    // tagIndex also indexes the value list, which holds only because both arrays
                    // were built in the same order.
                    String value = getValue(tagIndex);
                    writer.writeText(value);
                }
            }

            @Override
            protected void writeTagName (DeviceFileWriter writer)
            {
                writer.writeText("DeviceInformation");
            }

            @Override
            protected void writeBody (DeviceFileWriter writer)
            {
                // Null entries from unused trailing slots and NON_TAG_VALUE placeholders are
                // skipped, so no element is written for either.
                String[] _xmlTags = getTagNames();
                for (int i = 0; i < _xmlTags.length; i++)
                {
                    if (_xmlTags[i] != null && !_xmlTags[i].equals("NON_TAG_VALUE"))
                    {
                        printOpenTag(writer, _xmlTags[i]);
                        writeItem(writer, i);
                        printCloseTag(writer, _xmlTags[i]);
                    }
                }
            }
        };

        // build the versionstring
        XmlVersionString versionString = new XmlVersionString();
        // The version string is written before the DeviceInformation element, not inside it.
        writer.writeText(versionString.xmlToString());
        tagList.toXml(writer);
    }
}
