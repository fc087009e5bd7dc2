/*
 * Abstract DeviceSettingsValidator subclass that adds no members of its own.
 */
package cip.setg;

abstract class BaseSettingFeature extends DeviceSettingsValidator {

}
