/*
 * Holds one peer entry of a CallAgentListProperty: name, address, port, type, security, validity
 * and a state. Only the state can change after construction, and a change is reported to the
 * owning list property. The name getters turn numeric codes into text: the state into localized
 * phrases, and security and type into fixed labels, with a fallback for unlisted codes. toString
 * joins these into one line.
 */
package callagent;

import cip.l10n.Phrases;

public final class CallAgentPeer {
    final String address;
    final String name;
    private final int port;
    private final int type;
    private final int security;
    private int state;
    private final boolean valid;
    private final int index;
    /**
     * Owning property notified by setState; it must be non-null before any state change, or
     * setState throws NullPointerException.
     */
    final CallAgentListProperty listProperty;

    CallAgentPeer(CallAgentListProperty prop, int index, String name, String address, int port,
                              int type, int security, int state, boolean valid)

    {
        this.listProperty = prop;
        this.name = name;
        this.address = address;
        this.port = port;
        this.type = type;
        this.security = security;
        this.state = state;
        this.valid = valid;
        this.index = index;
    }

    public void setState(int state)
    {
        // Setting the current value again does nothing, so the list property sees a change only
        // when the state differs.
        if(this.state != state)
        {
            this.state = state;
            listProperty.setPropertyChanged();
        }
    }

    public String getStateName()
    {
        // State 0 gives a single space, states 1 to 3 give localized phrases, and any other code
        // gives an empty string.
        String stateName = "";
        switch(state) {
          case 0: // '\0'
            stateName = " ";
            break;

          case 1: // '\001'
            stateName = Phrases.getPhrase(416);
            break;

          case 2: // '\002'
            stateName = Phrases.getPhrase(415);
            break;

          case 3: // '\003'
            stateName = Phrases.getPhrase(417);
            break;

        }
        return stateName;
    }

    public int getSecurity()
    {
        return security;
    }

    public String getSecurityName()
    {
        // Codes outside 0 to 3 keep the fallback; for example, security 5 gives UNKNOWN.
        String securityName = "UNKNOWN";
        switch(security) {
          case 0: // '\0'
            securityName = "NON_SECURE";
            break;

          case 1: // '\001'
            securityName = "AUTHENTICATED";
            break;

          case 2: // '\002'
            securityName = "ENCRYPTED";
            break;

          case 3: // '\003'
            securityName = "NOT_IN_CTL";
            break;

        }
        return securityName;
    }

    public int getType()
    {
        return type;
    }

    public String getTypeName()
    {
        // Codes outside 0 to 2 give an empty string.
        String typeName = "";
        switch(type) {
          case 0: // '\0'
            typeName = "CMGR";
            break;

          case 1: // '\001'
            typeName = "TFTP";
            break;

          case 2: // '\002'
            typeName = "SRST";
            break;
        }
        return typeName;
    }

    public int getPort()
    {
        return port;
    }

    public String getName()
    {
        return name;
    }

    public String getAddress()
    {
        return address;
    }

    public boolean isValid()
    {
        return valid;
    }

    @Override
    public String toString()
    {
        // The port is appended as a number and the validity flag as true or false.
        StringBuffer buffer = new StringBuffer();
        buffer.append(" Name= ");
        buffer.append(getName());
        buffer.append(" Address= ");
        buffer.append(getAddress());
        buffer.append(" Port= ");
        buffer.append(getPort());
        buffer.append(" Security= ");
        buffer.append(getSecurityName());
        buffer.append(" Type= ");
        buffer.append(getTypeName());
        buffer.append(" Valid= ");
        buffer.append(isValid());
        return buffer.toString();
    }

}
