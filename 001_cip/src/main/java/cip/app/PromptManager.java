/*
 * Drives the application's prompt, notification and status areas and its soft key bar. The
 * constructor registers the four display components; open attaches a timer device and builds the
 * icon wrappers, task bar, softkey manager and three PromptStatusData areas, and close tears them
 * down, so open must precede showTimed, showStatus and the soft key calls. Notification tasks live
 * in six priority slots guarded by locking the slots array: slot 0 feeds the prompt area and the
 * lowest filled slot from 1 upward feeds the notification area. Timer events come back through the
 * attached dispatcher and are handed to the DelayedTask stored as each timer's data.
 */
package cip.app;

import cip.comp.SystemProvider;
import cip.g3.display.AnimatedGraphic;
import cip.g3.display.AnimatedGraphicWrapper;
import cip.g3.display.DisplayWindow;
import cip.g3.display.ListenerToggle;
import cip.g3.display.Point;
import cip.g3.display.R2d;
import cip.g3.display.SkinResources;
import cip.g3.display.SurfaceSet4;
import cip.g3.display.TouchContainer;
import cip.sys.MessageQueueManager;
import cip.sys.SystemManager;
import cip.sys.SystemTimer;
import cip.sys.TimerDispatcher;
import cip.sys.TimerEventSource;
import cip.sys.TimerListener;

final class PromptManager
					implements NotificationManager, SoftKeyListener, SystemProvider, TimerListener {

	/**
	 * These components are registered under fixed names in the constructor and unregistered in
	 * close, which also disposes the listeners open gave the two icons.
	 */
	private final DisplayWindow promptText;
	private final ListenerToggle promptIconLeft, promptIconRight;
	private final SoftKeyBar softKeyBar;
	
	/**
	 * Used by open to attach the timer device and by close to detach it; also returned as the
	 * system handle.
	 */
	private MessageQueueManager host;
	private AppTaskBar taskBar;
	private SoftkeyManager listener;
	
	private PromptStatusData promptData, notificationData, statusData;

	/**
	 * Priorities outside 0 to 5 are clamped by slotIndex, and a new task replaces any task already
	 * stored at the same clamped index.
	 */
	final DelayedTask[] slots = new DelayedTask[6]; // indexed by priority 0 - 5
	private DelayedTask currentPrimary; // the task shown in prompt, priority 0
	private DelayedTask currentSecondary; // the task shown in notification, >0 priority
	
	/**
	 * Set by open; showTimed builds its timers on it, so it is null until open has run.
	 */
	private TimerEventSource timerSource;

	PromptManager(MessageQueueManager host) {
		this.host = host;
		promptText = new DisplayWindow("application.prompt.text", null);
		SystemManager.registerComponent(promptText);
		promptIconLeft = new ListenerToggle("application.prompt.icon.left", null);
		SystemManager.registerComponent(promptIconLeft);
		promptIconRight = new ListenerToggle("application.prompt.icon.right", null);
		SystemManager.registerComponent(promptIconRight);
		softKeyBar = new SoftKeyBar("application.softkeybar", null);
		SystemManager.registerComponent(softKeyBar);
	}

	void open() {
		// The dispatcher wraps this object, so timers on this device come back to timerFired and
		// timerCanceled.
		timerSource = (TimerEventSource) host.attachDevice(new TimerDispatcher(this), TimerListener.timerFamily);

		TouchContainer root = R2d.getRootWindow();

		// Both prompt icons start as the no-icon graphic, placed at the x of the matching softkey
		// icon and the y of the shadow offset.
		AnimatedGraphic wrapee = SkinResources.iconNoIcon;
		AnimatedGraphicWrapper wrapper;
		wrapper = new AnimatedGraphicWrapper(this, root,
											 new Point(SkinResources.softkeyLeftIcon.getX(), SkinResources.shadowOffset.getY()),
											 wrapee,
											 SkinResources.screenBuffer,
											 0);
		promptIconLeft.setListener(wrapper);
		wrapper = new AnimatedGraphicWrapper(this, root,
											 new Point(SkinResources.softkeyRightIcon.getX(), SkinResources.shadowOffset.getY()),
											 wrapee,
											 SkinResources.screenBuffer,
											 0);
		promptIconRight.setListener(wrapper);
		promptText.setDrawInfo(root);

		taskBar = new AppTaskBar(this, host, root);

		listener = new SoftkeyManager(this);
		// Attaching the manager also enables the soft key bar queue.
		softKeyBar.setSoftkeyManager(listener);

		promptData = new PromptStatusData(this, root, "prompt", 10);
		notificationData = new PromptStatusData(this, root, "notification", 20);
		statusData = new PromptStatusData(this, root, "status", 30);
	}

	void close() {
		taskBar.dispose();
		taskBar = null;

		SystemManager.unregisterComponent(promptIconRight);
		promptIconRight.getListener().dispose();
		SystemManager.unregisterComponent(promptIconLeft);
		promptIconLeft.getListener().dispose();
		SystemManager.unregisterComponent(promptText);

		statusData.dispose();
		notificationData.dispose();
		promptData.dispose();

		SystemManager.unregisterComponent(softKeyBar);
		listener.release();

		host.detachDevice(timerSource);
	}

	// Timer helpers
	/**
	 * A timer has fired; forwards it to the listener stored in the timer.
	 */
	@Override
	public void timerFired(SystemTimer timerObject) {
		((TimerListener) timerObject.getData()).timerFired(timerObject);
	}

	/**
	 * A timer was canceled.
	 * @param timerObject pointer to a SystemTimer object
	 */
	@Override
	public void timerCanceled(SystemTimer timerObject) {
		((TimerListener) timerObject.getData()).timerCanceled(timerObject);
	}

	// SystemProvider
	@Override
	public MessageQueueManager getSystemHandle() {
		return host;
	}

	// helpers
	SoftkeyManager getListener() {
		return listener;
	}

	/**
	 * A null item clears the status text and both icons.
	 */
	void showStatus(LabelItem item) {
		statusData.setText(item != null ? item.getText() : null);
		statusData.setLeftIcon(item != null ? item.getLeftIcon() : null);
		statusData.setRightIcon(item != null ? item.getRightIcon() : null);
	}

	int getListenerIndex() {
		return listener.getSoftKeyCount();
	}

	/**
	 * Soft key events are forwarded unchanged to the manager created in open.
	 */
	@Override
	public void onSoftKeyBound(FeatureBinding param1) {
		listener.onSoftKeyBound(param1);
	}

	@Override
	public void onSoftKeyUnbound(FeatureBinding param1) {
		listener.onSoftKeyUnbound(param1);
	}
	
	void setSoftKeys(FeatureBinding[] bindings, SurfaceSet4 iconSet, int property) {
		listener.setSoftKeyBindingsWithHelp(bindings, iconSet, property);
	}
	
	private static boolean isPrimary(NamedValue task) {
		return task.getPriority() == 0;
	}

	/*
	 * NotificationManager implementation
	 */
	/**
	 * Stores the task in the slot of its priority and updates the shown prompt.
	 */
	@Override
	public void show(NamedValue task) {
		// Example: a priority 3 task goes to slots[3] and, if slots 1 and 2 are empty, becomes the
		// notification text.
		synchronized (slots) {
			DelayedTask dly = new DelayedTask(this, task);
			slots[slotIndex(task)] = dly;
			updatePrompt(isPrimary(task));
		}
	}

	/**
	 * Stores the task in the slot of its priority, starts a timer for it
	 * and updates the shown prompt.
	 * @param task
	 * @param interval
	 */
	@Override
	public void showTimed(NamedValue task, long interval) {
		synchronized (slots) {
			DelayedTask dly = new DelayedTask(this, task);
			slots[slotIndex(task)] = dly;
			// The DelayedTask is the timer's data, so when the timer fires, timerFired casts it to
			// TimerListener and forwards the event to it.
			dly.taskTimer = new SystemTimer(timerSource, interval, 1, dly, "StartNotification");
			updatePrompt(isPrimary(task));
		}
	}

	/**
	 * Removes the task, if it is still stored.
	 * @param task
	 */
	@Override
	public void dismiss(NamedValue task) {
		synchronized (slots) {
			// The task's value is expected to hold its DelayedTask; a null value means nothing is
			// stored and the call does nothing.
			DelayedTask dly = (DelayedTask) task.getValue();
			if (dly != null) {
				remove(dly);
			}
		}
	}

	/**
	 * Returns the stored tasks, indexed by priority; empty slots are <code>null</code>.
	 * @return
	 */
	@Override
	public NamedValue[] getNotifications() {
		// Returns a new six-entry array; e.g. with only priority 2 stored, every index but 2 is
		// null.
		synchronized (slots) {
			int length = slots.length;
			NamedValue[] tasks = new NamedValue[length];
			for (int i = 0; i < length; i++) {
				if (slots[i] != null) {
					tasks[i] = slots[i].task;
				}
			} // for each
			return tasks;
		}
	}

	@Override
	public String getTitle() {
		synchronized (slots) {
			// An empty slot 0 yields an empty string rather than null.
			return slots.length > 0 && slots[0] != null ? slots[0].task.getName() : "";
		}
	}

	@Override
	public String getPrompt() {
		synchronized (slots) {
			// Scans from slot 1, so the lowest nonzero priority wins; e.g. with slots 2 and 4
			// filled, the name from slot 2 is returned.
			for (int i = 1; i < slots.length; i++) {
				if (slots[i] != null) {
					return slots[i].task.getName();
				}
			} // for each
			return "";
		}
	}

	void remove(DelayedTask dly) {
		NamedValue task = dly.task;
		dly.cancel();
		int i = slotIndex(task);
		synchronized (slots) { // prevent concurrent dismiss
			// Clears the slot only if it still holds this same DelayedTask, so a task that has
			// since replaced it stays stored.
			if (dly.equals(slots[i])) {
				slots[i] = null;
			}
		}
		// The display is refreshed only when the removed task was the one being shown.
		if (dly.equals(currentPrimary)) {
			updatePrompt(true);
		} else if (dly.equals(currentSecondary)) {
			updatePrompt(false);
		}
	}

	private static int slotIndex(NamedValue task) {
		int i = task.getPriority();
		// Clamps the priority into the slot range; e.g. 9 gives 5 and -2 gives 0.
		return i > 5 ? 5 : i < 0 ? 0 : i;
	}

	private void updatePrompt(boolean primary) { // changes the current task on primary or secondary prompt
		DelayedTask tmp = null;
		PromptStatusData target = null;
		if (!primary) {
			for (int i = 1; i < slots.length; i++) {
				if (slots[i] != null) {
					tmp = slots[i];
					break;
				}
			} // for each
			
			// The notification area is redrawn only when the chosen task differs, while the
			// primary branch always redraws the prompt area.
			if (currentSecondary != tmp) {
				target = notificationData;
			}
			currentSecondary = tmp;
		} else {
			tmp = slots[0];
			target = promptData;
			currentPrimary = tmp;
		}
		if (target != null) {
			if (tmp != null) {
				target.setText(tmp.task.getName());
				AnimatedGraphic leftIcon = null, rightIcon = null;
				// Task code 1 shows the throbber on the left, and any other code shows the no-icon
				// graphic.
				if (tmp.task.getCode() == 1) {
					leftIcon = SkinResources.iconThrobber;
				} else {
					leftIcon = SkinResources.iconNoIcon;
				}
				// An IconNotification's non-null normal and alert icons replace the left and right
				// defaults; otherwise the right icon stays null.
				if (tmp.task instanceof IconNotification) {
					IconNotification in = (IconNotification) tmp.task;
					AnimatedGraphic iconSet;
					iconSet = in.getNormalIcon();
					if (iconSet != null) {
						leftIcon = iconSet;
					}
					iconSet = in.getAlertIcon();
					if (iconSet != null) {
						rightIcon = iconSet;
					}
				}
				target.setLeftIcon(leftIcon);
				target.setRightIcon(rightIcon);
			} else {
				// With no task to show, the area gets empty text and its handles are hidden.
				target.setText("");
				target.hideHandles();
			}
		}
	}
}
