/*
 * Reacts to three property changes. A capability change rebuilds and resends the capability list,
 * and the other two update static flags on SccpMessageFactory. Other property names are ignored,
 * and so are property additions and removals.
 */
package cip.sccp;

import callagent.CallFeaturesProperty;
import cip.mmgr.MediaCapabilities;
import cip.mmgr.MediaCapabilitiesProperty;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.Property;

class SccpPropertyListener implements IPropertyListener
{
  final SccpMessageFactory owner;

  SccpPropertyListener(SccpMessageFactory owner)
  {
    this.owner=owner;
  }
  @Override
  public void propertyChanged(Property property)
  {
    String name = property.getName();
    if(name.equals("device.settings.mediamanager.capabilities"))
    {
      final MediaCapabilitiesProperty mcp=(MediaCapabilitiesProperty)property;
      // The list is rebuilt by buildCapabilities from the property manager. The changed property
      // object itself is used only for its URIs.
      final MediaCapabilities.CapabilityList cap=CodecMapper.buildCapabilities();
      int[] uris=mcp.getUris();
      if(uris==null)
      {
        // Without URIs, an array of 387 zeros is sent in their place.
        uris=new int[387];
      }
      // Capabilities go out only when a CC event handler exists and its protocol version is 5 or
      // higher. Otherwise the change is not sent.
      if((null!=CcMessage.getCcEvents()) && (CcMessage.getCcEvents().getProtocolVersion()>=5))
      {
        CcMessage.getCcEvents().sendCapabilitiesWithIndexes(cap,uris);
      }
    }
    else if(name.equals("device.callagent.callfeaturesenabled"))
    {
      SccpMessageFactory.callFeaturesEnabled = ((CallFeaturesProperty)property).getValue();
    }
    else if(name.equals("device.settings.config.vendorconfig.suppresscallerid"))
    {
      SccpMessageFactory.suppressCallerId=((BooleanProperty)property).getValue();
    }
  }
  @Override
  public void propertyRemoved(Property property){}
  @Override
  public void propertyAdded(Property property){}
}
