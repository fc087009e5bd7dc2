package cip.mmgr;

import callagent.CallAgentId;

/** Receives the video commands the media termination reports for a call. */
public interface VideoCommandIF {
	/** A video command with its values (the media termination's MISC_COMMAND). */
	void sendCommandWithValues(int command, int askingStation, CallAgentId callId, int valueSize, int[] values);

	/** A flow-control command (the media termination's FLOW_CONTROL). */
	void sendCommand(int activate, int callHandle, CallAgentId askingStation, int bufferSize);
}
