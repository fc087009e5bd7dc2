/*
 * Decides, by property name, whether the user may change a SIP call feature or a per-line setting.
 * checkOtherEnabled reads a companion boolean property, usually the same name with _usermodifiable
 * appended, and returns its value. checkOtherReset returns true for the same set of names. The
 * remaining BaseSettingFeature hooks do nothing, accept every value and return empty strings or
 * false.
 */
package cip.setg;

import cip.props.BooleanProperty;
import cip.props.Property;
import cip.sys.SystemManager;

/**
 * User Modifiable policy implementation.
 *
 */
public class UserModifiablePolicy extends BaseSettingFeature
{

  @Override
  boolean checkOtherEnabled(String propertyName)
  {  // check user modifiable property first
    // Each fixed name maps to its own flag, so dndcontrol reads dndcontrol_usermodifiable. The
    // exception is device.config.blfenabled, which reads the common profile
    // calllogblfenabled_usermodifiable flag.
    if ( propertyName.equals("device.settings.config.sipprofile.sipcallfeatures.dndcontrol") )
      return ((BooleanProperty)SystemManager.getPropertyManager().
                getProperty("device.settings.config.sipprofile.sipcallfeatures.dndcontrol_usermodifiable")).getValue();
    else if ( propertyName.equals("device.settings.config.sipprofile.sipcallfeatures.calleridblocking") )
      return ((BooleanProperty)SystemManager.getPropertyManager().
                getProperty("device.settings.config.sipprofile.sipcallfeatures.calleridblocking_usermodifiable")).getValue();
    else if ( propertyName.equals("device.settings.config.sipprofile.sipcallfeatures.anonymouscallblock") )
      return ((BooleanProperty)SystemManager.getPropertyManager().
                getProperty("device.settings.config.sipprofile.sipcallfeatures.anonymouscallblock_usermodifiable")).getValue();
    else if ( propertyName.equals("device.settings.config.sipprofile.sipcallfeatutures.callholdringback") )
      return ((BooleanProperty)SystemManager.getPropertyManager().
                getProperty("device.settings.config.sipprofile.sipcallfeatutures.callholdringback_usermodifiable")).getValue();
    else if ( propertyName.equals("device.settings.config.sipprofile.stuttermsgwaiting") )
      return ((BooleanProperty)SystemManager.getPropertyManager().
                getProperty("device.settings.config.sipprofile.stuttermsgwaiting_usermodifiable")).getValue();
    else if ( propertyName.equals("device.config.blfenabled") ) 
      return ((BooleanProperty)SystemManager.getPropertyManager().
              getProperty("device.settings.config.commonprofile.calllogblfenabled_usermodifiable")).getValue(); 
    else // per-line settings
      for( int cnt = 1; cnt <= 8; cnt++ )
      {
        if( propertyName.equals("device.settings.config.sipprofile.sipline" + cnt + ".callwaiting") )
          return ((BooleanProperty)SystemManager.getPropertyManager().
                getProperty("device.settings.config.sipprofile.sipline" + cnt + ".callwaiting" + 
                            "_usermodifiable" )).getValue();
        else if( propertyName.equals("device.settings.config.sipprofile.sipline" + cnt + ".autoanswer.enabled" ) )
          return ((BooleanProperty)SystemManager.getPropertyManager().
                getProperty("device.settings.config.sipprofile.sipline" + cnt + ".autoanswer.enabled" +
                            "_usermodifiable" )).getValue();
      }
             // Any unmatched name, including a line number above 8, is reported as not enabled.
             return false;
  }


  /**
   * Indicates whether this feature handles the given property.
   */
  @Override
  boolean checkOtherReset(String propertyName)
  {
    if( propertyName.equals("device.settings.config.sipprofile.sipcallfeatures.dndcontrol")) return true;
    if( propertyName.equals("device.settings.config.sipprofile.sipcallfeatures.calleridblocking")) return true;
    if( propertyName.equals("device.settings.config.sipprofile.sipcallfeatures.anonymouscallblock")) return true;
    if( propertyName.equals("device.settings.config.sipprofile.sipcallfeatutures.callholdringback")) return true;
    if( propertyName.equals("device.settings.config.sipprofile.stuttermsgwaiting") ) return true;
    if( propertyName.equals("device.config.blfenabled") ) return true;  

    else	// check per-line settings
    {
      for( int cnt = 1; cnt <= 8; cnt++ )
      {
        if( propertyName.equals("device.settings.config.sipprofile.sipline" + cnt + ".callwaiting") )
             return true;
        else if( propertyName.equals("device.settings.config.sipprofile.sipline" + cnt + ".autoanswer.enabled") )
             return true;
      }
    }

    // Any other name, such as sipline9.callwaiting, is not handled here.
    return false;
  }

  @Override
  public void afterCommit(String propertyName)
  {
  }

  @Override
  void propagatePropertyChange(Property p)
  {
  }

  @Override
  public boolean isValidOther(Property p, Object provisionalValue)
  {
    // Every provisional value is accepted, whatever the property.
    return true;
  }

  @Override
  public String handleOtherAction(String propertyName, String actionType)
  {
    // Returns an empty string for every property and action type.
    return "";
  }

  @Override
  public void finishApply()
  {
  }

  @Override
  boolean isOtherSectionVisible(String propertyName)
  {
    // No section is reported visible for any property name.
    return false;
  }


  @Override
  public void afterRevert(String propertyName)
  {
  }

  @Override
  public String validateOther(String propertyName)
  {
    // Returns an empty string for every property name.
    return "";
  }

}
