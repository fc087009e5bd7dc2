/*
 * Describes one call-agent endpoint: name, address, port, type, security and validity are fixed,
 * and only the integer state can change. A change made through setState marks the owning
 * CallAgentListProperty as changed, so observers of that list can pick up the new value. The text
 * getters turn the integer codes into display strings. State text comes from phrases looked up by
 * number, while type and security use fixed labels.
 */
package cip.callagent;

import cip.l10n.Phrases;

public final class CallAgentEndpoint {
                             //Getters
    final String name; //    getName();
    final String address; //  getAddress();
    private final int port;    //  getPort();
    private final int type;    //  getType();
    private final int security;//  getSecurity();
    /**
     * This is the only mutable field, and it is written only through setState so the owner is
     * notified.
     */
    private       int state;   //  getState();
    private final boolean valid; //isValid();

    final CallAgentListProperty owner;
    private final int id;

    CallAgentEndpoint(CallAgentListProperty owner, int id,
                          String name, String address, int port,
                          int type, int security, int state, boolean valid)
    {
      this.owner = owner;
      this.name = name;
      this.address = address;
      this.port = port;
      this.type = type;
      this.security = security;
      this.state = state;
      this.valid = valid;
      this.id = id;
    }

    public void setState(int newState) {
      // Setting the value it already has does nothing, so setting state 2 twice notifies the owner
      // once.
      if (this.state != newState) {
        this.state = newState;
        owner.setPropertyChanged();
      }
    }
    public int getState() {return this.state;}
    public String getStateText() {
        String unused = "";
        String stateinfo;

        // Code 0 gives a single space rather than a phrase; codes 1 to 3 and any other value each
        // map to a phrase looked up by number.
        switch (state) {
        case 0:
            stateinfo = " ";
            break;
        case 1:
            stateinfo = Phrases.getPhrase(416);
            break;
        case 2:
            stateinfo = Phrases.getPhrase(415);
            break;
        case 3:
            stateinfo = Phrases.getPhrase(417);
            break;
        default:
            stateinfo = Phrases.getPhrase(879);
            break;
        }

        return stateinfo;
    }


    public int getSecurity() {return this.security;}
    public String getSecurityText() {
      // Codes outside 0 to 3 keep the default label UNKNOWN.
      String security = "UNKNOWN";
      switch (this.security) {
      case 0:
          security = "NON_SECURE";
        break;
      case 1:
          security = "AUTHENTICATED";
        break;
      case 2:
          security = "ENCRYPTED";
        break;
      case 3:
          security = "NOT_IN_CTL";
        break;
      default:
        break;
      }
      return security;
    }
    public int getType() {return this.type;}
    public String getTypeText() {
      // An unknown type code returns an empty string, unlike getSecurityText, which falls back to
      // UNKNOWN.
      String typedesc = "";
      switch(this.type) {
      case 0:
        typedesc = "CMGR";
        break;
      case 1:
        typedesc = "TFTP";
        break;
      case 2:
        typedesc = "SRST";
        break;
      default:
        break;
      }
      return typedesc;
    }
    public int getPort() {return this.port;}
    public String getName() {return this.name;}
    public String getAddress() {return this.address;}
    public boolean isValid() { return this.valid; }

    @Override
    public String toString() {
        // State and owner are left out; with port 2000, security 1 and type 0 the text contains
        // "Port= 2000 Security= AUTHENTICATED Type= CMGR".
        StringBuffer buf = new StringBuffer();
        buf.append(" Name= ")
        .append(getName())
        .append(" Address= ")
        .append(getAddress())
        .append(" Port= ")
        .append(getPort())
        .append(" Security= ")
        .append(getSecurityText())
        .append(" Type= ")
        .append(getTypeText())
        .append(" Valid= ")
        .append(isValid());
        return buf.toString();
    }

}
