/*
 * On each activity event it clears the owner's URI timer, stamps the interaction time, turns the
 * display on and restarts the idle timer.
 */
package cip.g3.display;

import cip.app.IntegerTarget;

class ActivityListener implements IntegerTarget {
	final DisplayTask owner;
	ActivityListener(DisplayTask owner) { this.owner = owner; }

	@Override
	public void accept(Integer activityState) {
		owner.clearUriTimer();
		owner.lastInteractionTime = System.currentTimeMillis();
		owner.displayOn();
		owner.setIdleTimer2(owner.powerSave.getIdleTimeout());
	}
}
