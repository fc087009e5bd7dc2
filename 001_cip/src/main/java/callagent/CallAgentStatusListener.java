/*
 * Callbacks that report headset, hook switch, speaker, available line count and call preservation
 * status.
 */
package callagent;

public interface CallAgentStatusListener
{
	public void headSetStatus(boolean headSetState);
	public void hookSwitchStatus(int lineId);
	public void speakerEnableStatus(boolean speakerValue);
	public void availableLines(int lines);
	public void callPreservationActive(boolean preservation);
}
