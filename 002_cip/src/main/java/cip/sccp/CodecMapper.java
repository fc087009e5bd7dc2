/*
 * Converts between protocol codec codes and codec indexes and builds the media capability list the
 * phone advertises. The protocol codes 9/10 and 39/40 each share one index, and legacyDirection
 * tells the two apart as direction 1 or 2. mapCode reverses the mapping by using that direction.
 * buildCapabilities reads the configured capabilities, tags each element with its direction and
 * merges a matching one-way pair into one element.
 */
package cip.sccp;

import cip.mmgr.MediaCapabilities;
import cip.mmgr.MediaCapabilitiesProperty;
import cip.props.PropertyException;
import cip.sys.SystemManager;

import java.util.Vector;

abstract class CodecMapper extends CcMessage
{
  /**
   * Protocol codes with no case, such as 22, fall through to index 1.
   */
  static final int toCodecIndex(int protocolCode)
  {
    switch(protocolCode)
    {
      case 1: return 1;
      case 2: return 2;
      case 3: return 3;
      case 4: return 4;
      case 5: return 5;
      case 6: return 6;
      case 7: return 7;
      case 8: return 8;
      case 9: return 9;
      case 10: return 9;
      case 11: return 10;
      case 12: return 11;
      case 13: return 12;
      case 14: return 13;
      case 15: return 14;
      case 16: return 15;
      case 17: return 16;
      case 18: return 18;
      case 19: return 19;
      case 20: return 20;
      case 21: return 25;
      case 23: return 32;
      case 24: return 33;
      case 25: return 80;
      case 26: return 81;
      case 27: return 82;
      case 28: return 83;
      case 29: return 84;
      case 38: return 257;
      case 39: return 86;
      case 40: return 86;
      default: break;
    }
    return 1;
  }
  /**
   * Returns 1 for codes 9 and 39, 2 for codes 10 and 40, and 0 for every other code.
   */
  protected static final int legacyDirection(int code)
  {
    switch(code)
    {
      case 9:
        return 1;
      case 39:
        return 1;
      case 10:
        return 2;
      case 40:
        return 2;
      default:
        return 0;
    }
  }
  /**
   * Returns 0 for an index with no case, and for indexes 9 or 86 when the direction is neither 1
   * nor 2.
   */
  protected static final int mapCode(int sucap,int direction,int id)
  {
    switch(sucap)
    {
      case 1: return 1;
      case 2: return 2;
      case 3: return 3;
      case 4: return 4;
      case 5: return 5;
      case 6: return 6;
      case 7: return 7;
      case 8: return 8;
      case 9:
        if(direction==1)
        {
          return 9;
        }
        else if(direction==2)
        {
          return 10;
        }
        break;
      case 10: return 11;
      case 11: return 12;
      case 12: return 13;
      case 13: return 14;
      case 14: return 15;
      case 15: return 16;
      case 16: return 17;
      case 18: return 18;
      case 19: return 19;
      case 20: return 20;
      case 25: return 21;
      case 32: return 23;
      case 33: return 24;
      case 80: return 25;
      case 81: return 26;
      case 82: return 27;
      case 83: return 28;
      case 84: return 29;
      case 86:
        // the id goes into the upper bits of the code
        if(direction==1)
        {
          // The id sits in the upper 16 bits above code 0x27 or 0x28. For example, id 5 with
          // direction 1 gives 5<<16|0x27 = 327719.
          return id << 16 | 0x27;
        }
        else if(direction==2)
        {
          return id << 16 | 0x28;
        }
        break;
      case 257: return 38;
      default: break;
    }
    return 0;
  }
  protected static final MediaCapabilities.CapabilityList buildCapabilities()
  {
    // Throws ClassCastException if the named property is not a MediaCapabilitiesProperty.
    MediaCapabilities.CapabilityList suc=((MediaCapabilitiesProperty)SystemManager.getPropertyManager().getProperty("device.settings.mediamanager.capabilities")).getCapabilities();
    MediaCapabilities.CapabilityList suc_return=null;

    if(suc == null)
        throw new PropertyException("device.settings.mediamanager.capabilities" + "" + " " +
        "has a null capabilities variable");
    
    // Both stay at -1 until a code 9/39 (tx) or 10/40 (rx) element is seen. A later match
    // overwrites an earlier index.
    int rx=-1; 
    int tx=-1;
    
    Vector newCaps=new Vector();
    MediaCapabilities.CapabilityElement[] list=suc.getElements();
    for(int n=0;n<suc.getElements().length;++n)
    {
      if(list[n] == null)
        throw new PropertyException("device.settings.mediamanager.capabilities" + "" + " " +
        "has invalid data at element[" + n + "]");
      
      int direction=legacyDirection(list[n].getCodec());
      if(direction==2)
        rx=n;
      else if(direction==1)
        tx=n;
      
      // The direction is set on the element objects that getElements returned.
      list[n].setDirection(direction);
      newCaps.addElement(list[n]);
    }
    
    // For example, codecs [4, 9, 10] get directions 0, 1 and 2, so tx=1 and rx=2. The rx element
    // becomes direction 3, the tx element is removed, and the list is [4, 10].
    if((tx>=0) && (rx>=0)) //if both tx and rx
    {
      MediaCapabilities.CapabilityElement rx_list=(MediaCapabilities.CapabilityElement)newCaps.get(rx);
      rx_list.setDirection(3);
      // The rx element is looked up before the removal, so the shift in index caused by removing
      // tx cannot pick the wrong element.
      newCaps.removeElementAt(tx);
    }
   
    
    suc_return=new MediaCapabilities.CapabilityList((MediaCapabilities.CapabilityElement[]) newCaps.toArray(new MediaCapabilities.CapabilityElement[0]) );
    
    return suc_return;
  }
}
