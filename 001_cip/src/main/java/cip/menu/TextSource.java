package cip.menu;

/**
 * Interface implemented by views that support miscellaneous
 * input to the text list.
 *
 */
public interface TextSource {

	/**
	 * Get edited text including the pending character
	 * @return edited text with the pending character inserted at the caret
	 */
	public String getEditedText();
	
	/**
	 * Committed text of the source, without the pending character.
	 */
	public String getCommittedText();
}
