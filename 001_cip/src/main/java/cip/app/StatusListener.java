package cip.app;

/**
 * Interface that can be implemented by applications to receive
 * status prompts and to control their visibility.
 */
public interface StatusListener {

  /**
   * Inform a status listener about the incoming status information
   * @param text the status text
   * @param source the <code>AppFeature</code> that triggered the status
   */
  public void showPrompt(String text, AppFeature source);

  /**
   * Inform a status listener and revoke the existing status information
   * @param text the status text
   * @param source the <code>AppFeature</code> that triggered the status
   */
  public void hidePrompt(String text, AppFeature source);

  /**
   * Sets the status listener to visible
   * @param state true if visible, false if not
   */
  public void setVisible(boolean state);

  /**
   * Check if current statusListener is visible
   * @return true if visible, false if not
   */
  public boolean isVisible();

}
