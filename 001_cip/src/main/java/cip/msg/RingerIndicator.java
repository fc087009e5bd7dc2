/*
 * Drives lamp 8 through the input manager from two flags: whether the ringer property is active,
 * and whether the attached message feature is flagged. The ringer flag arrives through a property
 * listener and relights the lamp at once. The call flag is set in onAttach and only shows at the
 * next update. Activation lights the lamp from the current flags, and stopping clears the call
 * flag.
 */
package cip.msg;

import cip.app.Feature;
import callagent.TimedFeature;
import cip.comp.BaseFeature;
import cip.comp.DrawInfo;
import cip.g3.userio.InputManager;
import cip.logger.LogLevel;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.props.PropertyException;
import cip.sys.SystemManager;

/**
 * Ringer indicator custom menu feature.
 *
 */
public class RingerIndicator
        extends BaseFeature
        implements IPropertyListener {

    private final InputManager inputManager;

    private boolean callActive = false;
	
	/**
	 * Read once in the constructor, then updated by propertyChanged; stays false when the ringer
	 * property cannot be fetched.
	 */
	private boolean ringerActive = false;

	/**
	 * Constructor used to get needed interface to activate the instance. 
	 */
	public RingerIndicator() {
		inputManager = (InputManager)SystemManager.getService(InputManager.class).getInterface(InputManager.class);
		// add listener to ringer property
        try {
        	BooleanProperty ringer = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.mediamanager.ringeractive");
        	ringer.addListener(this);
    		ringerActive = ringer.getValue();
        } catch (PropertyException e) {
            // debug level log only: no ringer
            if (MessagesLog.isLevelEnabled(LogLevel.DEBUG)) {
                // Logged only at debug level; without the property, the indicator runs on the call
                // flag alone.
                MessagesLog.loggerConfig.logInfo(this.getClass().getName(), "?", e.getMessage());
            }
        }
	}

    @Override
    protected void onActivateCore() {
    	updateIndicator();
    }

    /**
     * Records the flag only; the lamp changes at the next updateIndicator call.
     */
    private void setCallActive(boolean active) {
        callActive = active;
    }

    /**
     * The ringer takes priority over a call: the third argument is 7 while ringing, 2 for a
     * flagged message, and otherwise 1.
     */
    private void updateIndicator() {
        if (ringerActive) {
            inputManager.lightLamp(8, 0, 7, 0);
        } else if (callActive) {
            inputManager.lightLamp(8, 0, 2, 0);
        } else {
            // make sure lamp is turned off
            inputManager.lightLamp(8, 0, 1, 0);
        }
    }

    @Override
    protected void onAttach(Feature feature) {
        // Exact class match, so subclasses of TimedFeature leave the flag and the enabled state
        // unchanged.
        if (feature.getClass() == TimedFeature.class) {
            setEnabled(true);
            if (((TimedFeature)feature).getState() == TimedFeature.TYPE_FLAG.getValue()) {
                setCallActive(true);
            } else {
                setCallActive(false);
            }
        }
    }

    @Override
    protected void onDataChanged() {
        // Nothing to do here
    }

    @Override
    public DrawInfo computeDrawInfo() {
        return copyDrawInfo();
    }

    @Override
    protected final void onStart() {
        // nothing to do
    }

    @Override
    protected final void onStop() {
        // The lightLamp call that follows repeats the off arguments, so the lamp ends with
        // argument 1 even when the ringer is active.
        callActive = false;
        updateIndicator();
        // make sure lamp is turned off
        inputManager.lightLamp(8, 0, 1, 0);
    }

    /**
     * Property change listener method.
     */
	@Override
	public void propertyAdded(Property property) {
		propertyChanged(property);
	}
	
	/**
	 * Property change listener method.
	 */
	@Override
	public void propertyChanged(Property property) {
		// The cast holds because the constructor registers this listener only on the boolean
		// ringer property.
		ringerActive = ((BooleanProperty) property).getValue();
		updateIndicator();
	}

	@Override
	public void propertyRemoved(Property property) {
		// nothing to do
	}
}
