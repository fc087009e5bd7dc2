/*
 * Copies the address returned by NativePropertyAccess.getIPAddress into the host IP address
 * property, but only when the two differ, and logs which case applied. A missing or invalid
 * property name is logged and not thrown, and the property is then left unchanged.
 */
package cip.sccp;

import cip.props.InvalidPropertyNameException;
import cip.props.NativePropertyAccess;
import cip.props.NoSuchPropertyException;
import cip.props.StringProperty;
import cip.sys.SystemManager;

class IpAddressUpdater
{
    void refreshIpAddress()
    {
        final String sysIP = NativePropertyAccess.getIPAddress();

        try
        {
            StringProperty newIP = (StringProperty) SystemManager.getPropertyManager().getProperty("device.settings.network.hostipaddress");
            if(!sysIP.equals(newIP.getValue()))
            {
                System.out.println("SccpConnectionHelper: new IP address " + sysIP);
                newIP.setValue(sysIP);
            }
            else
            {
                System.out.println("SccpConnectionHelper: same IP address " + newIP.getValue());
            }
        }
        catch(InvalidPropertyNameException e)
        {
            System.out.println("SccpConnectionHelper: InvalidPropertyNameException");
        }
        catch(NoSuchPropertyException e)
        {
            System.out.println("SccpConnectionHelper: NoSuchPropertyException");
        }
    }
}
