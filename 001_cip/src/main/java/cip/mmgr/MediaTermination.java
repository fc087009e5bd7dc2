/*
 * Declares the Java side of a JNI binding to the native MediaTermination library, whose methods
 * name channel, ringer, tone, DTMF, volume, mixing and codec operations. A static initializer
 * loads the library when the class is first initialized. Every operation is a static native
 * method, so callers reach the native layer through the class directly, with no instance and no
 * Java-side state. The class is package-private and has a private constructor, so only code in
 * cip.mmgr can use it. Most calls return an int, while a few return an int array, a String, a
 * boolean or an Object built by native code.
 */
package cip.mmgr;

final class MediaTermination
{
	static
	{
		try
		{
	        // loadLibrary maps the bare name to the platform file name, such as
	        // libMediaTermination.so on Linux, and searches java.library.path for it.
	        System.loadLibrary("MediaTermination");
		}
		catch (Throwable e)
		{
			// Catching Throwable stops a missing or broken library from failing class
			// initialization: the error is only printed, and any later native call then throws
			// UnsatisfiedLinkError at the call site.
			e.printStackTrace();
		}
	}

	public static final int DSP_HOST = 1;
	public static final int DSP_FIRMWARE = 2;
	public static final int DSP_KFACTOR = 3;

	// config references
	public static final int CONFIG_RTCP = 4;
	public static final int CONFIG_BEEP = 5;

	/**
	 * The private constructor means the class is never instantiated; it only groups constants and
	 * static natives.
	 */
	private MediaTermination()
	{
	}

	/**
	 * Unless registered through RegisterNatives, JNI resolves each native below to an exported
	 * function named from the package, class and method, such as
	 * Java_cip_mmgr_MediaTermination_start, so renaming a method or moving the class breaks the
	 * binding.
	 */
	static native int start();
	static native int stop();
	static native int getVersion();
	static native int setLocalIPAddr(int ipAddress);
	static native int getLastError();
	static native String getDSPVersion(int type);
	static native int getNumberOfEgressChannels(int dspId);
	static native int openEgressChannel(int[] remoteIpAddr, short remotePort, int[] localIpAddr, int localPort,
		 int channelType, short samplePeriod, short payloadSize, byte[] config, byte[] flags);
	static native int getLastOpenEgressChannel();
	static native int closeEgressChannel(int dspId, int ipAddr, int port);
	static native int getNumberOfIngressChannels(int dspId);
	static native int[] openIngressChannel(int[] remoteIpAddr, short remotePort, boolean ssrc, int channelType,
		short samplePeriod, short payloadSize, byte[] options, byte[] flags);
	static native int closeIngressChannel(int dspId, int ipAddr, int port);
	static native int openHootNHollerEgressChannel(int dspId, int localPort, int remotePort, int channelType,
		int payloadType, short samplePeriod, int flags);
	static native int closeHootNHollerEgressChannel(int dspId, int flags);
	static native int openHootNHollerIngressChannel(int dspId, int port, int ipAddr, int channelType,
		int payloadType, short samplePeriod, boolean flags);
	static native int closeHootNHollerIngressChannel(int dspId, int ipAddr);
	static native int getNumMediaCapabilities();
	static native int getMediaCapabilitiesPayloadType(int entry);
	static native int getMediaCapabilitiesMaxFramesPerPacket(int entry);
	static native int useLowBandwidthCodecOnly(boolean enable);
	static native int getAudioCapabilities();
	static native int getVideoCapabilities();
	static native int getNumVideoCapabilities();
	static native int getCodecList(int codec);
	static native int getPegs(int chan, int[] entry);
	static native int startRinger(int ringerNum, boolean uponAnswer, int ringCount,
		String customRing, int ringDuration);
	static native int stopRinger();
	static native int initWaitForCompletedRing();
	static native Object waitForCompletedRing();
	static native int cancelWaitForCompletedRing();
	static native int startTone(int toneId, int dspId, int frequency, int gain);
	static native int startCustomTone(short toneConfigRef, short[] freqList, short freqCount, short[] dutyCycleList,
		short[] gainList, int toneDuration);
	static native int stopTone(int toneId, int dspId);
	static native int updateToneTable(int entry, short entryCount, short[] entryList, int beepId,
		short[] beepDutyCycle, short[] beepGain, short[] beepFrequency);
	static native int beepToneConfiguration(int disconnectTone, short tone, short[] durations, int cycles1,
		short[] cycleDurations, short[] gains, int frequency1, int cycles2, int frequency2);
	static native int setConfiguration(int codecType, boolean flags);
	static native int dtmfOn(int value, int duration);
	static native int dtmfOff();
	static native int dtmfBurst(int value, int duration, int gap);
	static native int getVolumeSteps(int minimumVolume);
	static native int setVolume(int volume, int target);
	static native int getVolumeDefault(int value);
	static native int setVolumeDefault(int value);
	static native int mute(boolean value);
	static native int setSideTone(boolean enable);
	static native int setAudioPath(int audioPathRef, int audioPathTypeRef, boolean audioPathId);
	static native int setRingPath(int ringPath);
	static native int channelMixOn(int dspId, int sourceIpAddr, int destinationIpAddr);
	static native int channelMixOff(int dspId, int sourceIpAddr, int destinationIpAddr);
	static native int vieoStart();
	static native int vieoStop();
	static native int vieoOutgoingMessage(int flags, byte[] data);
	static native int reserveChannel(int localIpAddr, int localPort, int remoteIpAddr, short remotePort);
	static native int releaseChannel(int localIpAddr, int localPort, int flags);
	static native int setDtmfConfig(int config);
	static native int setLocalIPPorts(int firstPort, int secondPort);
	static native int setDeviceBandwidth(int rxBandwidth, int txBandwidth);
	static native boolean isMfgBitWidebandHandsetEnabled();
	static native int setG722Codec(boolean enabled);

}
