package cip.g3.display;

/**
 * Interface for screens that provide a title graphic and a title.
 */
public interface
ContentProvider
{
  /**
   * Graphic the title is drawn into.
   */
  public TextGraphic getTarget();

  public boolean isEditable();

  public String getCommittedText();

}
