/*
 * Holds the text and two icons of a status line owned by an AppEnvironment; setText and
 * setLeftIcon store the value, then call updateSoftkeys on the owner's application manager with
 * the owner and this item so the display is refreshed.
 */
package cip.app;

import cip.g3.display.AnimatedGraphic;

/** Implementation of StatusLine interface */
final class LabelItem implements StatusLine {

	private String text;
	private AnimatedGraphic leftIcon = null, rightIcon = null;
	private final AppEnvironment owner;

	LabelItem(AppEnvironment owner, String text) {
		this.owner = owner;
		this.text = text;
	}

	@Override
	public String getText() {
		return text;
	}

	@Override
	public void setText(String text) {
		this.text = text;
		owner.getApplicationManager().updateSoftkeys(owner, this);
	}

	public AnimatedGraphic getLeftIcon() {
		return leftIcon;
	}

	public void setLeftIcon(AnimatedGraphic iconSet) {
		leftIcon = iconSet;
		owner.getApplicationManager().updateSoftkeys(owner, this);
	}

	public AnimatedGraphic getRightIcon() {
		return rightIcon;
	}
}
