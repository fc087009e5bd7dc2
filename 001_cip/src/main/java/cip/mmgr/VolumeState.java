package cip.mmgr;

/** A volume level on one audio path (the MediaTermination.setVolume target: 0 handset, 1 headset, 2 speaker, 3 ringer). */
public class VolumeState {
	private final int path;
	private final int level;

	/**
	 * Neither value is checked here; path follows the codes in the class comment.
	 */
	public VolumeState(int path, int level) {
		this.path = path;
		this.level = level;
	}

	public int getPath() {
		return path;
	}

	public int getLevel() {
		return level;
	}
}
