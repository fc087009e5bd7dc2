/*
 * Line item subclass that also holds seven shared AppState values, each made once with
 * AppState.createDefault() when the class loads. The constructor passes its six arguments through
 * and fixes the last superclass argument at zero.
 */
package callagent;

import cip.app.AppState;

public class CallAgentFlags extends CallAgentLineItem
{
	public static final AppState SERVICES= AppState.createDefault();
	public static final AppState SETTINGS= AppState.createDefault();
	public static final AppState DIRECTORIES= AppState.createDefault();
	public static final AppState MESSAGES= AppState.createDefault();
	public static final AppState INFO= AppState.createDefault();
	public static final AppState HEADSET= AppState.createDefault();
	public static final AppState APPLICATIONS= AppState.createDefault();

	CallAgentFlags(String name, int group, int key, int index, int bindKey, int category)
	{
		super(name, group, key, index, bindKey, category, 0);
	}
	
}
