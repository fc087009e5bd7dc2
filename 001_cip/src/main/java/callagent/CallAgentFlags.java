package callagent;

import cip.app.AppState;

public class CallAgentFlags extends CallAgentLineItem
{
	/**
	 * Each flag is a separate default AppState object, so the flags differ by identity, not by any
	 * value given here.
	 */
	public static final AppState FLAG_1= AppState.createDefault();
	public static final AppState FLAG_2= AppState.createDefault();
	public static final AppState FLAG_3= AppState.createDefault();
	public static final AppState FLAG_4= AppState.createDefault();
	public static final AppState FLAG_5= AppState.createDefault();
	public static final AppState FLAG_6= AppState.createDefault();
	public static final AppState FLAG_7= AppState.createDefault();

	/**
	 * The last argument passed to the superclass is always 0 for these items.
	 */
	CallAgentFlags(String name, int group, int key, int index, int bindKey, int category)
	{
		super(name, group, key, index, bindKey, category, 0);
	}
	
}
