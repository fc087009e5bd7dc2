/*
 * Integer codes identifying callback types within this package; the class holds only constants and
 * cannot be instantiated.
 */
package cip.mmgr;

// Callback type identifiers used internally.
//
final class CallbackType {

        static final int RINGER_COMPLETE = 1;
        static final int RX_VIDEO = 2;
        static final int ICMP_UNREACHABLE = 3;
        static final int DSP_STARTED = 4;
        static final int RESET_PEND = 5;

        static final int CVL_LINK_UP = 14;
        static final int CVL_LINK_DOWN = 15;

        static final int INCOMING_CAST_MSG_STREAM = 18;

        static final int EMPTY_CAPABILITIES = 19;
        static final int AUDIO_CAPABILITIES_UPDATE = 20;

        /**
         * Equals the largest code defined here, AUDIO_CAPABILITIES_UPDATE.
         */
        static final int MAX_CALLBACK = 20;

	// this should never be instantiated
	private CallbackType() {}
}
