package cip.comp;

import cip.app.Feature;
import cip.app.FeatureManager;
import cip.app.KeypadKey;
import cip.pool.Condition;
import cip.sys.MessageFamily;
import cip.sys.MessageHandler;
import cip.sys.MessageQueueManager;
import cip.sys.MessageSink;

/**
 * A page of a component: the full screen content that a {@link DefaultControl} shows. It keeps the
 * page state (initialized, open, shown, title, icon state), the list of entries drawn on it and
 * the event handler it was registered with, and turns the control's calls into the drawing hooks
 * that subclasses such as cip.g3.display.FullDisplay fill in.
 */
public abstract class AbstractComponent implements RecordStore, SystemProvider, FeatureManager
{
  /** The page shown while a control has no content. */
  public static final AbstractComponent NULL_FULL_DISPLAY = new AbstractComponent(null, Feature.NULL_FEATURE) {};

  /** Where the page is drawn, its theme and soft-key images. */
  protected final IndexedValue source;
  /** The feature this page shows. */
  protected final Feature feature;
  /** Number of columns the entries are laid out in. */
  protected final int drawSpan;
  /** The handler the page's events go to, set by {@link #register(ComponentEvents)}. */
  protected ComponentEvents eventReceiver = cip.comp.Feature.NULL_LISTENER;
  /** The entries of the page: a list in drawSpan columns; the empty page keeps the empty one. */
  protected ComponentHandler entryList = ListWidget.EMPTY_LISTENER;
  /** The entries were taken from the feature's list (see {@link #loadItems(boolean)}). */
  private boolean itemsFromFeature;
  /** Lazily loaded theme of the page (the view of {@link #source}). */
  protected final ThemeHolder themeHolder = new ThemeHolder();
  /**
   * Title changes are only recorded here; a concrete page checks titleChanged when it draws and
   * calls markDrawn.
   */
  protected final TitleTracker titleTracker = new TitleTracker();
  protected final StateTracker stateTracker = new StateTracker();
  /** Areas to draw the entries in; empty means the whole content area. */
  protected DrawInfo[] pendingInfos = new DrawInfo[0];
  /**
   * Starts true so the first draw paints the entries; open, resumeApp and newly loaded rows set it
   * again.
   */
  protected boolean contentDirty = true;
  /** The page is open (between open and close). */
  protected boolean active;
  /** The page is shown (between show and hide). */
  protected boolean shown;
  /** Signalled when a delayed close has finished. */
  protected Condition closeCondition;

  /**
   * terminate clears it, so a terminated page runs onInitialize again on its next open.
   */
  private boolean initialized;
  /**
   * Fetched from source on first use and cached; it stays null for a page without a source.
   */
  private DrawInfo drawInformation;
  private ComponentHost host;
  /** Set when this page replaced an open one: it opens when registered (see {@link #replaceWith}). */
  private boolean openOnRegister;

  public AbstractComponent(IndexedValue source, Feature feature)
  {
    // One column by default.
    this(source, feature, 1);
  }

  public AbstractComponent(IndexedValue source, Feature feature, int drawSpan)
  {
    this.source = source;
    this.feature = feature;
    this.drawSpan = drawSpan;
    // The page observes its feature: a change of the feature reaches featureChanged. The model
    // hands its rows over as the list of its feature (ComponentModel.setList): the page hears of
    // each new list first, as its primary listener, before the row renderer that also watches the
    // feature (its manager).
    if (feature instanceof ObservableValue)
    {
      ((ObservableValue) feature).setPrimaryListener(this);
    }
    else if (feature != null)
    {
      feature.setManager(this);
    }
    // A page without a source, such as NULL_FULL_DISPLAY, keeps the shared
    // ListWidget.EMPTY_LISTENER instead of a list of its own.
    if (source != null)
    {
      entryList = new ListWidget(this, drawSpan, 0);
    }
  }

  /**
   * Passes the rows of the feature's list, as the model last set them, to the entry list. Pages
   * that fill their entry list themselves (their feature's list stays empty) are left alone. A page
   * that opens releases its focused row, which is then focused anew (the model hears both: a call
   * list shows the focused call's time); rows replaced from the feature keep the focused row, whose
   * close would unbind the model from the page.
   */
  private void loadItems(boolean reselect)
  {
    if (feature instanceof ObservableValue)
    {
      Object[] rows = ((ObservableValue) feature).getAttributes().getStore().toArray();
      // An empty list is ignored until the feature has once delivered rows. After that, an empty
      // list replaces the old rows: 3 rows, then 0, clears the page. A page whose feature never
      // had rows keeps the entries it filled itself.
      if (rows.length > 0 || itemsFromFeature)
      {
        itemsFromFeature = true;
        entryList.setItems(rows, reselect);
        contentDirty = true;
      }
    }
  }

  /**
   * Passes the model's full data (ComponentModel.setFullData, the value of the feature) to the
   * page's setValue.
   */
  private void loadValue()
  {
    if (feature instanceof ObservableValue)
    {
      Object value = ((ObservableValue) feature).getValue();
      // A null value is not passed on, so setValue never gets null from the feature.
      if (value != null)
      {
        setValue(value);
      }
    }
  }

  //
  // State
  //

  public final boolean isInitialized()
  {
    return initialized;
  }

  /** Whether entries may be painted now: the page is set up and open. */
  public boolean isReady()
  {
    return initialized && active;
  }

  public final DrawInfo getDrawInformation()
  {
    if (drawInformation == null && source != null)
    {
      drawInformation = (DrawInfo) source.getKey();
    }
    return drawInformation;
  }

  public final Feature getFeature()
  {
    return feature;
  }

  /** True while the title has changed and is not yet drawn. */
  protected final boolean titleChanged()
  {
    return titleTracker.changed;
  }

  /** Whether the page shows a title bar. */
  protected boolean isRetained()
  {
    return false;
  }

  protected boolean hasStatusBar()
  {
    return false;
  }

  protected boolean hasIconButton()
  {
    return false;
  }

  protected boolean hasScrollBar()
  {
    return false;
  }

  /** Whether the soft-key overlay, and with it pointer input, is used. */
  public boolean hasOverlay()
  {
    return false;
  }

  //
  // Life cycle, called through the control
  //

  public void initialize()
  {
    if (!initialized)
    {
      initialized = true;
      // The flag makes repeated calls run onInitialize only once per setup.
      onInitialize();
    }
  }

  /** Called when the page is initialized, before it first opens; a terminated page is initialized again. */
  protected void onInitialize() {}

  public final void attach(ComponentHost host)
  {
    this.host = host;
  }

  public final void register(ComponentEvents handler)
  {
    // A null handler becomes NULL_LISTENER, so getMessageQueue always has a handler to ask.
    eventReceiver = (handler == null) ? cip.comp.Feature.NULL_LISTENER : handler;
    // A page that took the place of an open one opens once its handler is known.
    if (openOnRegister)
    {
      // The flag is cleared first, so each replacement opens the page only once.
      openOnRegister = false;
      open(false);
    }
  }

  /** Another page takes this one's place in the control. */
  public void replaceWith(AbstractComponent next, boolean animated)
  {
    if (next != this)
    {
      // The next page is shown in this one's place when this one was shown.
      if (next != null && shown)
      {
        // Set only when this page was shown; the successor of a hidden page waits for an explicit
        // open.
        next.openOnRegister = true;
      }
      active = false;
      shown = false;
      hideWidgets();
      // The handler goes with the place in the control; it is registered again when the page
      // becomes the content again.
      releaseItems();
    }
  }

  public void open(boolean sync)
  {
    // A page disposed while a page above it was shown (ComponentView.releaseChild) is set up
    // again before it opens.
    initialize();
    active = true;
    shown = true;
    onEnter();
    enableEvents();
    resumeWidgets();
    // The value loads before the rows, and both before the single draw at the end. loadItems
    // reselects (true), so the focused row is released and focused again.
    openWindow(sync);
    loadValue();
    loadItems(true);
    contentDirty = true;
    draw();
  }

  /**
   * @return true when the close finishes later and signals the condition
   */
  public boolean close(boolean sync, Condition terminateNotify)
  {
    // Events are on only while the page is active; a disposed page has released them already.
    if (active)
    {
      disableEvents();
    }
    // no longer shown: its own widgets and its rows are hidden, as a paused page's are
    onPause();
    suspendWidgets();
    entryList.deselect();
    active = false;
    shown = false;
    // closeWindow's answer is returned: true means terminateNotify is signalled later.
    return closeWindow(terminateNotify);
  }

  /**
   * @return true when the pause finishes later and signals the condition
   */
  public boolean pauseApp(Condition terminateNotify)
  {
    onPause();
    // Unlike close, events are disabled whether or not the page is active, and active and shown
    // keep their values.
    disableEvents();
    suspendWidgets();
    // The pause always finishes at once; terminateNotify is not used.
    return false;
  }

  public void resumeApp(boolean paused)
  {
    // A resume with paused true does nothing; only false brings the page back.
    if (!paused)
    {
      onResume();
      enableEvents();
      resumeWidgets();
      contentDirty = true;
      draw();
    }
  }

  /**
   * The page's view is disposed (ComponentView.dispose, through the control): the page ends, so
   * it is painted no more. Its rows are not touched: the model, terminated first
   * (ComponentController.detach), has released them, and a released row laid out again is made
   * anew, with a new binding of its screen.
   * @return true when the change finishes later and signals the condition
   */
  public boolean tryChange(boolean sync, Condition terminateNotify)
  {
    // The same as terminate, with sync passed as its success argument.
    return terminate(sync, terminateNotify);
  }

  /**
   * The page is released while its model keeps its rows (ComponentView.releaseChild when a page
   * opens above it, suspendView): the rows shown are hidden first, their widgets stay in the
   * window the next page draws in.
   */
  public void dispose()
  {
    // The shown rows are hidden before terminate restores the list.
    entryList.deselect();
    terminate(true, null);
  }

  /**
   * @return true when the termination finishes later and signals the condition
   */
  public boolean terminate(boolean success, Condition terminateNotify)
  {
    // Cleared first, so the next open runs initialize and onInitialize again.
    initialized = false;
    if (active)
    {
      disableEvents();
    }
    active = false;
    shown = false;
    entryList.restore();
    // Termination always finishes at once.
    return false;
  }

  public void show()
  {
    shown = true;
    // Unlike open, show loads neither the value nor the rows; it redraws what the page already
    // has.
    resumeWidgets();
    refreshAll();
    draw();
  }

  public void hide()
  {
    shown = false;
    hideWidgets();
  }

  public final void openWindow(boolean sync)
  {
    onOpenWindow(sync);
  }

  public void start()
  {
    entryList.start();
  }

  public final void stop()
  {
    entryList.stop();
  }

  public final void setPayload(Object payload)
  {
    setValue(payload);
  }

  public void setSearchText(String text)
  {
    setTitle(text);
  }

  public void setTitle(String title)
  {
    titleTracker.setTitle(title);
  }

  public void setState(int state)
  {
    stateTracker.setState(state);
  }

  //
  // Keys and navigation, passed to the entries
  //

  public void addItem(KeypadKey key)
  {
    entryList.bindKey(key);
  }

  public void removeItem(KeypadKey key)
  {
    entryList.unbindKey(key);
  }

  public final void changeItem(KeypadKey key)
  {
    entryList.handleKey(key);
  }

  public void next()
  {
    entryList.refresh();
  }

  public void previous()
  {
    entryList.hide();
  }

  public void scrollUp()
  {
    entryList.show();
  }

  public void scrollDown()
  {
    entryList.clear();
  }

  public final void previousLeft()
  {
    entryList.hide();
  }

  public final void previousRight()
  {
    entryList.refresh();
  }

  public final void nextLeft()
  {
    entryList.hide();
  }

  public final void nextRight()
  {
    entryList.refresh();
  }

  public final void top()
  {
    entryList.finish();
  }

  public void navSelect()
  {
    entryList.selectCurrent();
  }

  public final int getSelectedEntry()
  {
    return entryList.size();
  }

  public final ItemContainer getSelectedItem()
  {
    return entryList.getParent();
  }

  public final void setSelectedEntry(String entry)
  {
    entryList.setTitle(entry, true);
  }

  public final boolean hasEntry(String entry)
  {
    return entryList.contains(entry);
  }

  public final void reset()
  {
    entryList.reset();
  }

  public final ItemContainer[] getEntries()
  {
    return entryList.getChildren();
  }

  public final int getFirstDisplayed()
  {
    return entryList.count();
  }

  //
  // Hooks for the concrete page
  //

  public void raise() {}

  public void lower() {}

  public void draw() {}

  protected void refreshAll() {}

  protected void hideWidgets() {}

  protected void suspendWidgets() {}

  protected void resumeWidgets() {}

  protected void onOpenWindow(boolean sync) {}

  /**
   * @return true when the window closes later and signals the condition
   */
  protected boolean closeWindow(Condition terminateNotify)
  {
    return false;
  }

  /** The feature of the page changed: a new list of rows is drawn; a page not open takes the value when it opens. */
  public void featureChanged(Feature changed)
  {
    // Changes to other features, and changes while the page is not set up, are ignored.
    if (changed == feature && initialized)
    {
      if (active)
      {
        loadValue();
      }
      // Rows load even while the page is closed, without reselect, so the focused row is kept; the
      // value waits for open.
      loadItems(false);
      if (active)
      {
        draw();
      }
    }
  }

  /** Sets the page's value, such as its data or title object. */
  protected void setValue(Object value) {}

  protected void onRefresh() {}

  protected void onEnter() {}

  protected void releaseItems() {}

  protected void enableEvents() {}

  protected void disableEvents() {}

  protected void onPause() {}

  protected void onResume() {}

  /** Draws an entry in the area given. */
  public void onDraw(DrawInfo drawInfo) {}

  /** Whether the area starts at or past the bottom of the page. */
  public boolean isBelowTop(DrawInfo drawInfo)
  {
    return true;
  }

  /** Whether the area starts past the bottom of the page. */
  public boolean isBelowBottom(DrawInfo drawInfo)
  {
    return true;
  }

  public DrawInfo[] columnize(DrawInfo drawInfo, int columns)
  {
    return new DrawInfo[] { drawInfo };
  }

  /** The queue of the handler the page is registered with. */
  public MessageQueueManager getMessageQueue()
  {
    return eventReceiver.getQueueManager();
  }

  //
  // RecordStore: how the entry list lays out and draws rows on the page
  //

  @Override
  public final boolean isRemovable(DrawInfo drawInfo)
  {
    return isBelowTop(drawInfo);
  }

  @Override
  public final boolean isInsertable(DrawInfo drawInfo)
  {
    return isBelowBottom(drawInfo);
  }

  @Override
  public final void insert(DrawInfo drawInfo)
  {
    onDraw(drawInfo);
  }

  @Override
  public final MessageHandler createRecord(MessageFamily family, MessageSink sink)
  {
    // Records go to the queue of the current handler; before register, that is NULL_LISTENER's
    // queue.
    return getMessageQueue().attachDevice(sink, family);
  }

  @Override
  public final void deleteRecord(MessageHandler handler)
  {
    getMessageQueue().detachDevice(handler);
  }

  /** Pointer input reaches the entries only while the overlay is used. */
  @Override
  public final boolean isEmpty()
  {
    return hasOverlay();
  }

  @Override
  public final MessageQueueManager getSystemHandle()
  {
    return getMessageQueue();
  }

  /** The theme of the page, loaded from its source on first use. */
  protected final class ThemeHolder
  {
    private Object theme;

    public Object get()
    {
      // A null theme from the source is not cached and is fetched again on the next call.
      if (theme == null && source != null)
      {
        theme = source.getValue();
      }
      return theme;
    }
  }

  /** The page title and whether it still has to be drawn. */
  protected static final class TitleTracker
  {
    private String title = "";
    boolean changed;

    public void setTitle(String newTitle)
    {
      // Null counts as the empty title, so setting null when the title is "" marks nothing as
      // changed.
      if (newTitle == null)
      {
        newTitle = "";
      }
      // Only a different title sets changed; repeating the same title does not ask for a redraw.
      if (!newTitle.equals(title))
      {
        title = newTitle;
        changed = true;
      }
    }

    public String getTitle()
    {
      return title;
    }

    public void markDrawn()
    {
      changed = false;
    }
  }

  /** The state whose icon the page shows. */
  protected static final class StateTracker
  {
    private int state;

    public void setState(int newState)
    {
      // No change tracking: every call overwrites the state.
      state = newState;
    }

    public int getState()
    {
      return state;
    }
  }
}
