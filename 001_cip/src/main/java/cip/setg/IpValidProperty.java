package cip.setg;

import cip.props.IntegerProperty;

/**
 * Integer property whose value is an IP/DHCP state code in the range -1 to 15; the default is 5,
 * "DHCP INIT".
 */
public final class IpValidProperty extends IntegerProperty {

 public IpValidProperty() {
    this(5);
  }

  public IpValidProperty(int value) {
    super(value);
  }


  /**
   * This overrides the inherited method toString in Property and returns a string representing the IP
   * access state status.
   * @return a string representing the IP access state status
   */

  @Override
  public String toString() {
    StringBuffer sb = new StringBuffer();

    // Codes outside -1 to 15 give "NOT VALID ENUM".
    switch (getValue()) {
      case -1:
        sb.append("SET DHCP DISABLED");
        break;
      case 0:
        sb.append("SET DHCP FAST");
        break;
      case 1:
        sb.append("DHCP BOUND");
        break;
      case 2:
        sb.append("DHCP DISABLED");
        break;
      case 3:
        sb.append("CDP INIT");
        break;
      case 4:
        sb.append("DHCP RESYNC");
        break;
      case 5:
        sb.append("DHCP INIT");
        break;
      case 6:
        sb.append("DHCP REBOOT");
        break;
      case 7:
        sb.append("DHCP REQUESTING");
        break;
      case 8:
        sb.append("DHCP RENEWING");
        break;
      case 9:
        sb.append("DHCP REBINDING");
        break;
      case 10:
        sb.append("DHCP INVALID");
        break;
      case 11:
        sb.append("DHCP UNRECOGNIZED");
        break;
      case 12:
        sb.append("DHCP WAITING COLDBOOT TIMEOUT");
        break;
      case 13:
        sb.append("CDP BOUND");
        break;
      case 14:
        sb.append("SET DHCP COLDBOOT");
        break;
      case 15:
        sb.append("DISABLED DUPLICATE IP");
        break;
      default:
        sb.append("NOT VALID ENUM");
    }
    return sb.toString();
  }

  /**
   * True only for states 1, 2, 4, 8 and 9, which are treated as holding a usable address.
   */
  public boolean isBound() {
    boolean bound = false;
    switch (getValue()) {
      case 1: // DHCP BOUND
      case 2: // DHCP DISABLED
      case 4: // DHCP RESYNC
      case 8: // DHCP RENEWING
      case 9: // DHCP REBINDING
        bound = true;
        break;
      default:
        break;
    }
    return bound;
  }

  /**
   * The version of the IpValid Property class
   * @return the version of this property object
   */
  @Override
  public final int getClassVersion() {
    return 1;
  }


}
