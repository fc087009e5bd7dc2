/*
 * Display task that creates the viewing-angle and brightness settings when they are absent,
 * logging any failure at error level. refreshState removes both settings again, and push sessions
 * start and stop as features load and unload.
 */
package cip.g3.display;

import cip.logger.LogLevel;
import cip.props.PropertyException;
import cip.setg.AngleProperty;
import cip.setg.BrightnessProperty;
import cip.sys.SystemManager;

public final class TDDisplayTask
	extends DisplayTask {

	@Override
	protected void initState() {
		// Each property is added only when it is missing, so an existing value is kept.
		if(!SystemManager.getInstance()
			.propertyExists("device.settings.viewingangle")) {
			try {
				SystemManager.getInstance()
					.addProperty(new AngleProperty(4), "device.settings.viewingangle",
						true);
			} catch (PropertyException e) {
				if (R2dLog.isLoggable(LogLevel.ERROR)) {
					R2dLog.logCategory.logTrace(getClass().getName(), "?",
						e.toString());
				}
			}
		}

		if(!SystemManager.getInstance()
			.propertyExists("device.settings.brightness")) {
			try {
				SystemManager.getInstance()
					.addProperty(new BrightnessProperty(10),
						"device.settings.brightness", true);
			} catch (PropertyException e) {
				if (R2dLog.isLoggable(LogLevel.ERROR)) {
					R2dLog.logCategory.logTrace(getClass().getName(), "?",
						e.toString());
				}
			}
		}
	}

	@Override
	void refreshState() {
		// Each removal has its own try, so a failure on the first still lets the second run;
		// failures are printed to standard output.
		try {
			SystemManager.getInstance()
				.removeProperty("device.settings.viewingangle");
		} catch (PropertyException pe) {
			System.out.println(pe);
		}

		try {
			SystemManager.getInstance()
				.removeProperty("device.settings.brightness");
		} catch (PropertyException pe) {
			System.out.println(pe);
		}
	}

	@Override
	boolean usesPushRegistration() {
		return false;
	}

	@Override
	void loadFeatures() {
		R2d.startPushSession();
	}

	@Override
	void unloadFeatures() {
		R2d.stopPushSession();
	}
}
