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
	 * Title text of the source; TextEntry returns the committed text without the pending
	 * character.
	 */
	public String getTitle3();
}
