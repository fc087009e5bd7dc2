package cip.sipcc;

//  constants only for vcm
 
public final class VcmConst
{
 
    /**
     * Holds constants only and is never instantiated.
     */
    private VcmConst ()
	{ }
	
	// call security constants
	static final int CALL_SEC_UNKNOWN = 0;
	static final int CALL_SEC_UNAUTH  = 1;
	static final int CALL_SEC_AUTH    = 2;
	static final int CALL_SEC_ENCRYPT = 3;
	
 
}
