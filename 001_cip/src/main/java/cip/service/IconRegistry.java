/*
 * Creates one named AppState for each icon and animation resource and for each digit 0 to 9 when
 * the class initializes. Each state is kept both in a public constant and in a table keyed by
 * name. getIcon looks up that table by the exact registration name. For example,
 * "Resource:AnimatedIcon.Hold" is registered but "Resource:Icon.Hold" is not, and names never
 * registered return null. The class has no instances; all state is static and filled once.
 */
package cip.service;

import cip.app.AppState;

import java.util.Hashtable;

public class IconRegistry
{
	public static final AppState secureCallIcon, connectedIcon, authenticatedCallIcon;
	public static final AppState onHookIcon, offHookIcon, inUseIcon, headsetIcon;
	public static final AppState handsetIcon, speakerIcon, lockedIcon, unlockedIcon;
	public static final AppState checkedIcon, uncheckedIcon, radioButtonOnIcon, radioButtonOffIcon;
	public static final AppState messagesIcon, directoriesIcon, servicesIcon, settingsIcon, helpIcon;
	public static final AppState ringInAnimation, holdAnimation, messageWaitingAnimation;
	public static final AppState streamingRxAnimation, streamingTxAnimation, streamRxTxAnimation, throbberAnimation;
	public static final AppState digit0Icon, digit1Icon, digit2Icon, digit3Icon, digit4Icon;
	public static final AppState digit5Icon, digit6Icon, digit7Icon, digit8Icon, digit9Icon;
	/**
	 * Declared above the static block, so it is initialized before createAndRegister first uses
	 * it. Static initializers run in text order, and placing it below the block would leave it
	 * null during registration.
	 */
	private static final Hashtable iconsByName = new Hashtable(37);

	static
	{
		// Each constant goes through createAndRegister, so the field and the table entry are the
		// same object.
		secureCallIcon = createAndRegister("Resource:Icon.SecureCall");
		connectedIcon = createAndRegister("Resource:Icon.Connected");
		authenticatedCallIcon = createAndRegister("Resource:Icon.AuthenticatedCall");
		onHookIcon = createAndRegister("Resource:Icon.OnHook");
		offHookIcon = createAndRegister("Resource:Icon.OffHook");
		inUseIcon = createAndRegister("Resource:Icon.InUse");
		headsetIcon = createAndRegister("Resource:Icon.Headset");
		handsetIcon = createAndRegister("Resource:Icon.Handset");
		speakerIcon = createAndRegister("Resource:Icon.Speaker");
		lockedIcon = createAndRegister("Resource:Icon.Locked");
		unlockedIcon = createAndRegister("Resource:Icon.UnLocked");
		checkedIcon = createAndRegister("Resource:Icon.Checked");
		uncheckedIcon = createAndRegister("Resource:Icon.UnChecked");
		radioButtonOnIcon = createAndRegister("Resource:Icon.RadioButtonOn");
		radioButtonOffIcon = createAndRegister("Resource:Icon.RadioButtonOff");
		messagesIcon = createAndRegister("Resource:Icon.Messages");
		directoriesIcon = createAndRegister("Resource:Icon.Directories");
		servicesIcon = createAndRegister("Resource:Icon.Services");
		settingsIcon = createAndRegister("Resource:Icon.Settings");
		helpIcon = createAndRegister("Resource:Icon.Help");
		ringInAnimation = createAndRegister("Resource:AnimatedIcon.RingIn");
		holdAnimation = createAndRegister("Resource:AnimatedIcon.Hold");
		messageWaitingAnimation = createAndRegister("Resource:AnimatedIcon.MessageWaiting");
		streamingRxAnimation = createAndRegister("Resource:AnimatedIcon.StreamingRx");
		streamingTxAnimation = createAndRegister("Resource:AnimatedIcon.StreamingTx");
		streamRxTxAnimation = createAndRegister("Resource:AnimatedIcon.StreamRxTx");
		throbberAnimation = createAndRegister("Resource:AnimatedIcon.Throbber");
		// Digit states are keyed by the bare digit string, so getIcon("7") returns digit7Icon.
		digit0Icon = createAndRegister("0");
		digit1Icon = createAndRegister("1");
		digit2Icon = createAndRegister("2");
		digit3Icon = createAndRegister("3");
		digit4Icon = createAndRegister("4");
		digit5Icon = createAndRegister("5");
		digit6Icon = createAndRegister("6");
		digit7Icon = createAndRegister("7");
		digit8Icon = createAndRegister("8");
		digit9Icon = createAndRegister("9");
	}
	
	private IconRegistry()
	{
	}
	
	/**
	 * A repeated name would replace the earlier table entry while its field kept the old object.
	 * Every name registered here is distinct.
	 */
	private static AppState createAndRegister(String name)
	{
		AppState state = AppState.createNamed(name);
		iconsByName.put(name, state);
		return state;
	}

	public static AppState getIcon(String name)
	{
		return (AppState)iconsByName.get(name);
	}
}
