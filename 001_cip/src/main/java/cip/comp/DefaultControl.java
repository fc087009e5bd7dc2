package cip.comp;

import cip.app.KeypadKey;
import cip.pool.Condition;

/**
 * Default control forwarding its calls to a feature state and a component.
 */
public class DefaultControl implements ComponentHost, Marker, ComponentControl
{
  /** current feature state */
  private BaseFeature displayState;
  /** current page associated to that forwarder */
  private AbstractComponent currentPage;

  /**
   * Empty constructor.
   */
  public DefaultControl()
  {
    // Null-object defaults keep every forwarded call non-null without checks.
    this(Feature.NULL_FEATURE, AbstractComponent.NULL_FULL_DISPLAY);
  }

  /**
   * Constructor with a component.
   * @param component associated component
   */
  public DefaultControl(AbstractComponent component)
  {
    this(Feature.NULL_FEATURE, component);
  }

  /**
   * Constructor with a feature and a component.
   * @param state associated feature state
   * @param component associated component
   */
  public DefaultControl(BaseFeature state, AbstractComponent component)
  {
    this.displayState = state;
    this.currentPage = component;
  }

  /**
   * Set feature state.
   * @param feature new state. Pass-through NULL_FEATURE if null
   * @see cip.comp.ComponentHost#setFeature
   */
  @Override
  public final void setFeature(BaseFeature feature)
  {
    if (feature == null)
    {
      this.displayState = Feature.NULL_FEATURE;
    }
    else
    {
      this.displayState = feature;
    }
  }

  /**
   * Return current feature state.
   * @return current feature state
   * @see cip.comp.ComponentHost#getFeature
   */
  @Override
  public final BaseFeature getFeature()
  {
    return displayState;
  }
  /**
   * Return used component.
   * @return current page
   * @see cip.comp.ComponentHost#getContent
   */
  @Override
  public final AbstractComponent getContent()
  {
    return currentPage;
  }

  /**
   * Set component content. Pass-through NULL_FULL_DISPLAY if content is null
   * @param content new component content
   * @see #setContentAnimated(cip.comp.AbstractComponent, boolean)
   */
  @Override
  public final void setContent(AbstractComponent content)
  {
    setContentAnimated(content, false);
  }

  /**
   * Replace current component with new one. Replace with animation as requested.
   * If new content is null, replace with NULL_FULL_DISPLAY.
   * @param content new component content
   * @param animated true if animation should be applied
   */
  @Override
  public final void setContentAnimated(AbstractComponent content, boolean animated)
  {
    // The old page is told of its replacement, with the new content, which may be null, before the
    // field changes.
    if (this.currentPage != null)
    {
      this.currentPage.replaceWith(content, animated);
    }
    if (content == null)
    {
      // Null content is replaced by NULL_FULL_DISPLAY so the calls below and later forwards never
      // see null.
      this.currentPage = AbstractComponent.NULL_FULL_DISPLAY;
    }
    else
    {
      this.currentPage = content;
    }
    // reset new content
    this.currentPage.initialize();
    // The new page is initialized and then attached to this control; setHandler must be called
    // again to register listeners on it.
    this.currentPage.attach(this);
  }

  /**
   * Refresh feature if supported.
   */
  @Override
  public void refresh()
  {
    // Only a Feature can be sorted; other BaseFeature states make refresh a no-op.
    if (displayState instanceof Feature)
    {
      ((Feature)displayState).sort();
    }
  }

  /**
   * Dispose current component. Forward operation to current component.
   * @see cip.comp.AbstractComponent#dispose
   */
  @Override
  public void disposePage()
  {
    currentPage.dispose();
  }

  /**
   * Set handler for both state and component.
   * @param handler new handler
   */
  @Override
  public void setHandler(ComponentEvents handler)
  {
    // displayState and currentPage must be non-null here; the constructors do not replace null
    // arguments.
    displayState.setListener(handler);
    currentPage.register(handler);
  }

  /**
   * Open both feature and component.
   * @param active open active item or not
   * @see cip.comp.AbstractComponent#open
   */
  @Override
  public void setActive(boolean active)
  {
    // The feature is marked requested before the page opens, the reverse of canChange(), which
    // marks it unrequested before closing.
    displayState.setRequested(true);
    displayState.refreshIfActive();
    currentPage.open(active);
  }

  /**
   * Mark the feature as not requested and close the current component.
   * @param active flag forwarded to the component
   * @param waiter waiter associated to return value
   * @return true if the caller has to wait on the waiter
   * @see cip.comp.AbstractComponent#close
   */
  @Override
  public boolean canChange(boolean active, Condition waiter)
  {
        displayState.setRequested(false);
        displayState.refreshIfActive();
        return currentPage.close(active, waiter);
  }

  /**
   * Forward to current component. Pause application.
   * @param waiter waiter associated to return value
   * @return true if the caller has to wait on the waiter
   * @see cip.comp.AbstractComponent#pauseApp
   */
  @Override
  public boolean accepts(Condition waiter)
  {
    return currentPage.pauseApp(waiter);
  }

  /**
   * Forward to current component. Resume application.
   * @param paused flag forwarded to the component
   * @see cip.comp.AbstractComponent#resumeApp
   */
  @Override
  public void setLocked(boolean paused)
  {
    currentPage.resumeApp(paused);
  }

  /**
   * Reset both feature and component. Forward to corresponding instances.
   * @see cip.comp.AbstractComponent#initialize
   */
  @Override
  public void resetState()
  {
    // The feature is activated before the page is initialized.
    displayState.activate();
    currentPage.initialize();
  }

  /**
   * Deactivate feature. Forward to current component.
   * @param active flag forwarded to the component
   * @return true if the caller has to wait on the waiter
   */
  @Override
  public boolean tryRemove(boolean active, Condition waiter)
  {
    // Only removal deactivates the feature; tryAdd leaves it active.
    displayState.deactivate();
    return currentPage.tryChange(active, waiter);
  }

  /**
   * Forward to current component. Do not deactivate feature.
   * @param active flag forwarded to the component
   * @return true if the caller has to wait on the waiter
   */
  @Override
  public boolean tryAdd(boolean active, Condition waiter)
  {
    return currentPage.tryChange(active, waiter);
  }

  /**
   * Forward to current component. Attach key at current component.
   * @param newKey new key
   */
  @Override
  public void attachTo(KeypadKey newKey)
  {
    currentPage.addItem(newKey);
  }

  /**
   * Forward to current component. Detach key from current component.
   * @param oldKey old key
   */
  @Override
  public void detachFrom(KeypadKey oldKey)
  {
    currentPage.removeItem(oldKey);
  }

  /**
   * Forward to current component. Update current content.
   * @param key updated key
   */
  @Override
  public void setPanel(KeypadKey key)
  {
    currentPage.changeItem(key);
  }

  /**
   * Forward to current component. Select next component.
   */
  @Override
  public void moveToNext()
  {
    currentPage.next();
  }

  /**
   * Forward to current component. Select previous component.
   */
  @Override
  public void moveToPrevious()
  {
    currentPage.previous();
  }

  /**
   * Forward to current component. Scroll up.
   */
  @Override
  public void scrollUp()
  {
    currentPage.scrollUp();
  }

  /**
   * Forward to current component. Scroll down.
   */
  @Override
  public void scrollDown()
  {
    currentPage.scrollDown();
  }

  /**
   * Forward to current component. Select previous component on left column.
   */
  @Override
  public void moveToPreviousLeft()
  {
    currentPage.previousLeft();
  }

  /**
   * Forward to current component. Select previous component on right column.
   */
  @Override
  public void moveToPreviousRight()
  {
    currentPage.previousRight();
  }

  /**
   * Forward to current component. Select next component on left column.
   */
  @Override
  public void moveToNextLeft()
  {
    currentPage.nextLeft();
  }

  /**
   * Forward to current component. Select next component on right column.
   */
  @Override
  public void moveToNextRight()
  {
    currentPage.nextRight();
  }

  /**
   * Forward to current component. Goto first component.
   */
  @Override
  public void goTop()
  {
    currentPage.top();
  }

  /**
   * Forward to current component. Select current component.
   */
  @Override
  public void selectCurrent()
  {
    currentPage.navSelect();
  }

  /**
   * Forward to current component. Return selected entry index.
   * @return selected entry start index
   */
  @Override
  public int getSelectedEntryIndex()
  {
    return currentPage.getSelectedEntry();
  }

  /**
   * Forward to current component. Return selected item.
   * @return selected item
   */
  @Override
  public ItemContainer getSelectedItem()
  {
    return currentPage.getSelectedItem();
  }

  /**
   * Forward to current component. Set selected entry.
   * @param entry entry name
   */
  @Override
  public void setSelectedEntry(String entry)
  {
    currentPage.setSelectedEntry(entry);
  }

  /**
   * Forward to current component. Reset current component.
   */
  @Override
  public void resetView()
  {
    currentPage.reset();
  }

  /**
   * Return used feature label. Forward to current feature.
   * @return feature label
   */
  @Override
  public String getTitle()
  {
    return displayState.getName();
  }

  /**
   * Forward to current component. Check if entry exists.
   * @param entry entry name
   */
  @Override
  public boolean hasEntry(String entry)
  {
    return currentPage.hasEntry(entry);
  }

  /**
   * Forward to current component. Start it.
   */
  @Override
  public void start()
  {
    currentPage.start();
  }

  /**
   * Forward to current component. Stop it.
   */
  @Override
  public void stop()
  {
    currentPage.stop();
  }

  /**
   * Forward to current component. Set title (search text)
   * @param text search text
   */
  @Override
  public void setTitle(String text)
  {
    currentPage.setSearchText(text);
  }

  /**
   * Forward to current component. Show it.
   */
  @Override
  public void show()
  {
    currentPage.show();
  }

  /**
   * Forward to current component. Hide it.
   */
  @Override
  public void hide()
  {
    currentPage.hide();
  }

  /**
   * Forward to current component. Open its window.
   * @param red flag forwarded to the component
   */
  @Override
  public void setVisible(boolean red)
  {
    currentPage.openWindow(red);
  }

  /**
   * Forward to current component. Close its window.
   * @param waiter waiter associated to return value
   * @return true if the caller has to wait on the waiter
   */
  @Override
  public boolean containsItem(Condition waiter)
  {
    return currentPage.closeWindow(waiter);
  }

  /**
   * Forward to current component. Set component payload.
   * @param o component payload
   */
  @Override
  public void setPayload(Object o)
  {
    currentPage.setPayload(o);
  }

  /**
   * Forward to current component. Returns current entries.
   * @return current entries
   */
  @Override
  public ItemContainer[] getEntries()
  {
    return currentPage.getEntries();
  }

  /**
   * Forward to current component. Returns first displayed entry.
   * @return first displayed entry index
   */
  @Override
  public int getFirstDisplayedEntry()
  {
    return currentPage.getFirstDisplayed();
  }
}
