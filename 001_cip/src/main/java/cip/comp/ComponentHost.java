/*
 * Contract for a container that hosts one component: it takes an event handler, shows, hides and
 * locks itself, holds a title, a BaseFeature and an AbstractComponent as content, and attaches to
 * keypad keys. The Condition-taking methods answer or attempt changes and return a boolean;
 * tryRemove and tryAdd take a flag that allows partial changes.
 */
package cip.comp;

import cip.app.KeypadKey;
import cip.pool.Condition;

public interface ComponentHost {

  public void setHandler(
    ComponentEvents argUpCallback);

  public void setActive(
    boolean argActive);

  public boolean canChange(
    boolean processCut,
    Condition condition);

  public void setVisible(
    boolean argVisible);

  public boolean containsItem(
    Condition condition);

  public void resetState();

  public boolean tryRemove(
    boolean partialCut,
    Condition condition);

  public boolean tryAdd(
    boolean allowPartial,
    Condition condition);

  public void attachTo(
    KeypadKey argKey);

  public void detachFrom(
    KeypadKey key);

  public void setPanel(
    KeypadKey key);

  public void setLocked(
    boolean locked);

  public boolean accepts(
    Condition condition);

  public void start();

  public void stop();

  public void setTitle(
    String argTitle);

  public void show();

  public void hide();

  public void setFeature(
    BaseFeature feature);

  public void setContent(
    AbstractComponent content);

  public void setContentAnimated(
    AbstractComponent content,
    boolean animated);

  public BaseFeature getFeature();

  public AbstractComponent getContent();

  public void refresh();

  public String getTitle();
}
