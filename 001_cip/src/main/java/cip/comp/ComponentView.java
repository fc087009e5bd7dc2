package cip.comp;

import cip.app.ButtonState;
import cip.app.Feature;
import cip.app.ItemIndexListener;
import cip.app.ItemLayoutListener;
import cip.app.KeypadKey;
import cip.app.NavKeyFeature;
import cip.app.RecordItem;
import cip.logger.LogLevel;
import cip.pool.Condition;
import cip.sys.Message;
import cip.sys.MessageFamily;
import cip.sys.MessageHandler;
import cip.sys.MessageQueueManager;
import cip.sys.MessageSink;

/**
 * Base class for application component views. A view is bound to a component
 * control and reports its state changes to the model and to the parent view
 * through a controller.
 */
public abstract class ComponentView implements ComponentEvents, ControllerHolder
{
    /** event sink attached state  */
    protected boolean active = false;

    /** current proxy */
    protected ApplicationProxy applicationProxy;

    /** current feature listener */
    protected ItemIndexListener featureListener = null;

    /** temporarily cached feature listener */
    private ItemIndexListener savedFeatureListener = null;

    /**
     * When false, update() still records the provider's listener in savedFeatureListener but
     * leaves featureListener untouched; receiveFeatureEvents(true) later restores the saved one.
     */
    private boolean featureEventsEnabled = true;

    /** current forwarder */
    public ComponentControl control;

    /**
     * Set by actions 2097195 (true) and 2097196 (false); while true and canRouteToModel() holds,
     * key add and remove events go to the model instead of the control, and key changes are
     * dropped.
     */
    private boolean modelRouted = false;

    /** keypad messages flow enabled */
    protected boolean keypadEnabled = true;

    /** navigation messages flow enabled */
    protected boolean navigationEnabled = true;

    /** the keypad key whose press this view took, until its release */
    private KeypadKey pressedKey;

    /** initialization state */
    protected boolean opened = false;

    private String entryName;

    /**
     * Chooses between tryRemove and tryAdd in dispose(); only tryRemove also deactivates the
     * feature state.
     */
    private boolean disposeAll = true;

    /**
     * Refers to a controller which is responsible for notifying the
     * associated model with any actions performed by this view.
     */
    protected ComponentController controller;

    /**
     * Constructor which establishes a 'null' pool forwarder.
     */
    public ComponentView()
    {
        // The no-argument constructor still registers this view as handler on the shared
        // NullControl.instance, so every such view calls setHandler on the same object.
        this(NullControl.instance);
    }

    /**
     * Constructor which initializes the associated pool forwarder.
     *
     * @param control An application service component pool forwarder.
     */
    public ComponentView(ComponentControl control)
    {
       // The control must be assigned before setHandler so that the handler callbacks and
       // getComponentHost() see it.
       this.control = control;
       control.setHandler(this);
       receiveKeypadEvents(true);
       receiveNavigationEvents(true);
    }

    /**
     * Selects how the component view is released on dispose.
     *
     * @param shouldFlush if true the control removes its content on dispose
     */
    public final void setDisposeAll(boolean shouldFlush)
    {
      this.disposeAll = shouldFlush;
    }

    /**
     * arg2 must be a FeatureListenerProvider or the cast throws ClassCastException; reached
     * through action 1048583.
     */
    private final void update(final Object arg2)
    {
      // The listener is always cached, so a later receiveFeatureEvents(true) can restore it even
      // if events were off here.
      FeatureListenerProvider provider = (FeatureListenerProvider)arg2;
      savedFeatureListener = provider.getFeatureListener();
      if (featureEventsEnabled)
      {
        this.featureListener = savedFeatureListener;
      }
    }

    public final void notifyParent(final int action, final Object arg1, final Object arg2)
    {
      controller.notifyParentView(action, arg1, arg2);
    }

    /**
     * Replaces the current feature listener.
     * @param listener the feature listener to receive item events.
     */
    protected final void setFeatureListener(final ItemIndexListener listener)
    {
      featureListener = listener;
    }

    /**
     * Allows this page to start or stop receiving navigation events from the
     * associated application service component.
     * @param bool enable if true, enable otherwise disable.
     * @see ComponentEvents
     */
    @Override
    public final void receiveNavigationEvents(final boolean bool)
    {
      navigationEnabled = bool;
    }

    /**
     * Allows this page to start or stop receiving keypad events from the
     * associated application service component.
     * @param keypadEnabled activate otherwise deactivate
     * @see ComponentEvents
     */
    @Override
    public final void receiveKeypadEvents(final boolean keypadEnabled)
    {
      this.keypadEnabled = keypadEnabled;
    }

    /**
     * Enables or disables receipt of feature events.
     * @param enabled enable if true, otherwise disable
     */
    @Override
    public final void receiveFeatureEvents(boolean enabled)
    {
      // Disabling clears the live listener but keeps savedFeatureListener, so toggling off and on
      // is lossless.
      this.featureEventsEnabled = enabled;
      if (enabled)
      {
        featureListener = savedFeatureListener;
      }
      else
      {
        featureListener = null;
      }
    }

    /**
     * arg2 must be a Message. Messages of the FACTORY3 family are handled locally through a fresh
     * EventForwarder; any other family is passed up to the parent view.
     */
    public final void inputEvent(final int action, final Object arg1, final Object arg2)
    {
      Message message = (Message)arg2;
      if (message.getFamily().getId() == ItemIndexListener.FACTORY3.getId())
      {
        EventForwarder forwarder = new EventForwarder(this);
        forwarder.commandHandler.sinkMessage(message);
      }
      else
      {
        notifyParent(action, arg1, arg2);
      }
    }
    /**
     * Returns the current message dispatcher.
     *
     * @return the pool dispatcher.
     */
    public final ApplicationProxy getApplicationProxy()
    {
        return applicationProxy;
    }

    /**
     * Handle to the forwarding mechanism which allows this page to control
     * the associated application service component.
     *
     * @return current component forwarder instance.
     */
    public final ComponentControl getControl()
    {
      return control;
    }

    /**
     * Method which sets the proxy to be used for dispatching messages to the
     * remote system.
     *
     * @param dispatcher The dispatcher instance.
     * @see ApplicationProxy
     */
    public final void setApplicationProxy(final ApplicationProxy dispatcher)
    {
        this.applicationProxy = dispatcher;
    }

    /**
     * Replace the current controller;
     * @param controller new controller
     */
    protected final void setController(ComponentController controller)
    {
      this.controller = controller;
    }

    /**
     * Returns the queue manager of the application proxy.
     *
     * @return the queue manager.
     */
    @Override
    public MessageQueueManager getQueueManager()
    {
      return applicationProxy.getQueueManager();
    }

    /**
     * Method used to notify the active model.
     * @param action action to notify
     *
     */
    public final void notifyModel(final int action)
    {
        controller.notifyModel(action, this, this);
    }

    /**
     * Notify the model with an argument.
     * @param action action to notify
     * @param arg1 an object instance
     *
     */
    public final void notifyModel(final int action, final Object arg1)
    {
        controller.notifyModel(action, this, arg1);
    }

    /**
     * Notify the model with a fixed action.
     */
    public final void notifyGetToModel()
    {
      // Fixed action code sent with this view as both arguments.
      notifyModel(1048585);
    }

    /**
     * Notify the parent view with the given arguments.
     * @param action the action to notify
     * @param arg1 an object parameter
     * @param arg2 an object parameter
     */
    protected final void notifyParentView(final int action, final Object arg1, final Object arg2)
    {
        controller.notifyParentView(action, arg1, arg2);
    }

    /**
     * Notify with stored data.
     * @param action action to complete
     * @param stored the stored state
     */
    protected final void notifyParentView(final int action, final Object stored)
    {
        controller.notifyParentView(action, this, stored);
    }

    /**
     * This view is passed as both arguments.
     */
    protected final void notifyParentView(final int action)
    {
        controller.notifyParentView(action, this, this);
    }

    /**
     * Convenience method to notify a child view.
     * @param action the action type
     * @param arg1 an object parameter
     * @param arg2 an object parameter
     * @param arg3 a string argument of the action
     */
    private final void notifyChildView(final int action, final Object arg1,
                                       final Object arg2, final String arg3)
    {
        controller.notifyChildView(action, arg1, arg2, arg3);
    }

    /**
     * Marks the view as opened and opens it.
     */
    protected void open()
    {
        // opened is set before openView(), so the one-time requiresReset() window opening in
        // openView() is skipped on this path.
        opened = true;
        openView();
    }

    /**
     * Opens the view and gives it the focus.
     */
    protected void openView()
    {

      // The window-opening branch runs only on the first open after a close, suspend or child-open
      // reset opened to false.
      if (!opened)
      {
        if (requiresReset())
        {
          control.setVisible(applicationProxy.isInFocus());
        }
        opened = true;
      }
      // Focus is given before setActive so isInFocus() reflects this view when the control is
      // activated.
      active = true;
      applicationProxy.giveFocus(this);
      control.setActive(applicationProxy.isInFocus());
      if(shouldShowOnOpen())
      {
        control.refresh();
      }
      // The model is told the selected entry index after the control has been activated and
      // refreshed.
      notifyModel(2097182,
                  new Integer(control.getSelectedEntryIndex()));
    }

    /**
     * Close view.
     */
    protected void closeView()
    {
      // canChange() returns true when the close finishes asynchronously; the view then blocks
      // until the waiter is signalled, so the state below changes only after the close completes.
      Condition waiter = new Condition();
      if (control.canChange(shouldReleaseProxy(), waiter))
      {
        waiter.await();
      }
      // shouldReleaseProxy() is called again here and should give the same answer it gave
      // canChange().
      if (shouldReleaseProxy())
      {
        applicationProxy.loseFocusComplete();
      }
      opened = false;
      active = false;
      notifyModel(2097183,
                  new Integer(control.getSelectedEntryIndex()));
      // The parent is notified last, after opened and active are cleared and the model has been
      // told.
      notifyParentOpen();
    }

    private void notifyParentOpen()
    {
      notifyParentView(2097154);
    }

    /**
     * Reached through action 2097178, the code this view sends its parent after opening from
     * 2097176.
     */
    private final void processChildOpened()
    {
      opened = false;
      applicationProxy.removeFocus(this);
      releaseChild();
    }

    /**
     * Reports this page as closed to the model and disposes the page content.
     */
    protected void releaseChild()
    {
        // entryName is the value from the last initialize() and is null if initialize() was never
        // called.
        notifyModel(2097186, entryName);
        control.disposePage();
    }

    /**
     * Selects the specified entry.
     *
     * @param entry name of the entry to select
     */
    protected void selectEntry(final String entry)
    {
      control.setSelectedEntry(entry);
    }

    /**
     * Suspends the view.
     */
    protected void suspendView()
    {
      // The model is notified in both branches; the parent gets 2097206 when the view was active,
      // otherwise 2097191.
      notifyModel(2097206);
      if (active)
      {
        Condition waiter = new Condition();
        // pauseApp may finish asynchronously; the page is disposed only after the wait ends.
        if (control.accepts(waiter))
        {
          waiter.await();
        }
        opened = false;
        control.disposePage();
        notifyParentView(2097206);
      }
      else
      {
        notifyParentView(2097191);
      }
    }

    /**
     * Hides the view (the model's hideApp): closes the control's window.
     */
    protected void stopMe()
    {
      // The result is discarded and the waiter is never awaited, so this does not block.
      control.containsItem(new Condition());
    }

    /**
     * Resumes the view.
     */
    public void resumeView()
    {
        // The parent gets 2097207 when the view was active, otherwise 2097192.
        notifyModel(2097207);
        if (active)
        {
          // Both calls take the same focus state, read twice.
          control.setLocked(applicationProxy.isInFocus());
          control.setActive(applicationProxy.isInFocus());
          notifyModel(2097223);
          notifyParentView(2097207);
        }
        else
        {
          notifyParentView(2097192);
        }
    }

    /**
     * Forwards to the application proxy.
     */
    @Override
    public void onClose()
    {
      applicationProxy.gainFocusComplete();
    }

    /**
     * Reports the selected entry index to the model.
     */
    @Override
    public void onDestroy()
    {
      notifyModel(2097181,
                  new Integer(control.getSelectedEntryIndex()));
    }

    /**
     * Notifies the parent view when the control has no entry with the given
     * title.
     *
     * @param title the view title
     */
    @Override
    public void onTitle(final String title)
    {
        if (!control.hasEntry(title))
        {
            notifyParentView(2097190, title);
        }
    }

    /**
     * Moves the control to its first entry.
     */
    public void goTop()
    {
      control.goTop();
    }

    /**
     * Method provided to allow subclasses to initialize a page.
     *
     * @param entryName name entry to initialize
     */
    public final void initialize(String entryName)
    {
      // The name is stored before onInitialize() so subclasses can use it, and later
      // releaseChild() and onMessage() compare with it.
      this.entryName = entryName;
      control.resetState();
      onInitialize();
    }

    /**
     * Method provided to allow subclasses to destroy a page.
     */
    public final void dispose()
    {
      // A single waiter serves whichever branch runs; it is awaited only when the control says the
      // change is pending.
      Condition waiter = new Condition();
      if(disposeAll)
      {
        if (control.tryRemove(shouldReleaseProxy(), waiter))
        {
          waiter.await();
        }
      }
      else
      {
        if (control.tryAdd(shouldReleaseProxy(), waiter))
        {
          waiter.await();
        }
      }
      if (shouldReleaseProxy())
      {
        applicationProxy.loseFocusComplete();
      }
      // Subclass resources are released while control is still set; control is cleared afterwards,
      // so any later call that goes through control throws NullPointerException.
      releaseResources();
      control = null;
      active = false;
      opened = false;

      // This runs after control is nulled, so removeFocus must not call back into this view's
      // control.
      applicationProxy.removeFocus(this);
    }

    /**
     * Reports to the model that a page was opened or closed.
     *
     * @param find true if the page was opened, false if it was closed
     * @param title title of the target view
     */
    @Override
    public void onMessage(final boolean find, final String title)
    {
        if (find)
        {
            applicationProxy.giveFocus(this);
            notifyModel(2097185, title);
        }
        else
        {
          // title must not be null, or equals throws NullPointerException; focus is dropped only
          // for this view's own entry, while the model is told in every case.
          if (title.equals(entryName))
          {
            applicationProxy.removeFocus(this);
          }
            notifyModel(2097186, title);
        }
    }

    @Override
    public void onEvent(final Object record)
    {
      // Pairs the event record with the index selected when the event arrives.
      notifyModel(2097193,
                  new Pair(record, new Integer(control.getSelectedEntryIndex())));
    }

    /**
     * With model routing on, the key goes to the model as 2097202; otherwise the control attaches
     * it directly.
     */
    protected void handleItemAdded(KeypadKey key)
    {
      if(modelRouted && canRouteToModel())
      {
        notifyModel(2097202, key);
      }
      else
      {
        control.attachTo(key);
      }
    }

    /**
     * With model routing on, the key goes to the model as 2097194; otherwise the control detaches
     * it directly.
     */
    protected void handleItemRemoved(KeypadKey key)
    {
      if(modelRouted && canRouteToModel())
      {
        notifyModel(2097194, key);
      }
      else
      {
        control.detachFrom(key);
      }
    }

    /**
     * With model routing on, changes are neither forwarded nor applied; only the direct path
     * updates the panel.
     */
    protected void handleItemChanged(KeypadKey key)
    {
      if(!modelRouted || !canRouteToModel())
      {
        control.setPanel(key);
      }
    }

    /**
     * Subclasses can override this to force direct control handling even when modelRouted is set.
     */
    protected boolean canRouteToModel()
    {
      return true;
    }

    /**
     * Moves the control according to a navigation key state.
     *
     * @param state the navigation key state
     */
    protected void handleAction(ButtonState state)
    {
      // States with no branch here are ignored silently.
      if (state == ButtonState.ACTIVE)
      {
          control.moveToPrevious();
      }
      else if (state == ButtonState.PRESSED)
      {
          control.moveToNext();
      }
      else if (state == ButtonState.ALTERNATE)
      {
          control.scrollDown();
      }
      else if (state == ButtonState.DISABLED)
      {
          control.scrollUp();
      }
      else if (state == ButtonState.OPTION_E)
      {
          control.moveToPreviousLeft();
      }
      else if (state == ButtonState.OPTION_F)
      {
          control.moveToPreviousRight();
      }
      else if (state == ButtonState.OPTION_G)
      {
          control.moveToNextLeft();
      }
      else if (state == ButtonState.OPTION_H)
      {
          control.moveToNextRight();
      }
      else if (state == ButtonState.OPTION_I)
      {
          control.selectCurrent();
      }
    }

    @Override
    public MessageHandler subscribe(MessageFamily family, MessageSink sink)
    {
      return applicationProxy.subscribe(family, sink);
    }
    @Override
    public void unsubscribe(MessageHandler handler)
    {
      applicationProxy.unsubscribe(handler);
    }

    @Override
    public ComponentHost getComponentHost()
    {
      return control;
    }

    /**
     * Shuffles the selected item, or the control's feature when nothing is selected; the cast of
     * getFeature() throws if that feature is not an ItemContainer.
     */
    private void activateSelectedItem()
    {
      ComponentControl control = (ComponentControl)getComponentHost();
      final ItemContainer item = control.getSelectedItem();
      if (item != null)
      {
        ((ItemContainer)item).shuffle();
      }
      else
      {
        ((ItemContainer)control.getFeature()).shuffle();
      }
    }

    /**
     * Notifies the model and the parent view of a suspend.
     */
    protected void pauseMe()
    {
        notifyModel(2097206);
        notifyParentView(2097206);
    }

    /**
     * Notifies the model and the parent view of a resume.
     */
    protected void resumeMe()
    {
        notifyModel(2097207);
        notifyParentView(2097207);
    }

    /**
     * Hides the current content of the control.
     */
    protected void refresh()
    {
      control.hide();
    }

    /**
     * A get text command handler.
     * @param title the parameter
     */
    public void notifyText(String title)
    {
      notifyModel(2101315, title);
    }

    /**
     * Return true if the control window is to be opened when the view is
     * first opened; defaults to false.
     * @return true if the window is to be opened
     */
    protected boolean requiresReset()
    {
      return false;
    }

    /**
     * Whether to refresh the control on open
     * @return true to refresh
     */
    protected boolean shouldShowOnOpen()
    {
      return true;
    }

    protected boolean shouldReleaseProxy()
    {
      return false;
    }

    /**
     * Notify a layout request.
     * @param layoutListener associated layout layoutListener
     */
    public void notifyEntryList(final ItemLayoutListener layoutListener)
    {
      // A null entry array sends the request up to the parent view instead of the model; an empty
      // array still goes to the model.
      ItemContainer[] entries = control.getEntries();
      if (entries != null)
      {
        Feature[] features = new Feature[entries.length];
        for (int j = 0; j < entries.length; j++)
        {
          features[j] = entries[j].getFeature();
        }
        notifyModel(2101310,
                    new ComponentLayout(control.getFirstDisplayedEntry(),
                                        features, layoutListener));
      }
      else
      {
        notifyParentView(2101309, layoutListener);
      }

    }

    /**
     * Post an event mapping to a binding.
     * @param binding binding holding an event instance
     */
    public void notifyEvent(final Binding binding)
    {
      notifyModel(2101317, binding);
    }

    /**
     * Central dispatch for integer action codes; codes without a case go to handleUnknownAction,
     * which does nothing by default.
     */
    public final void performAction(final int action, final Object arg1,
                                    final Object arg2)
    {
      // The hex string is built only when INFO logging is on.
      if(ComponentTrace.isLoggable(LogLevel.INFO))
      {
        String msg = "ComponentView performAction: processing "+
          Integer.toHexString(action);
          ComponentTrace.logService.log(getClass().getName(),
                                    "?", msg);
      }

        switch (action)
        {
        case 1048583:
            update(arg2);
            break;
        case 2097154:
            open();
            break;
        case 2097158:
            // Subclasses get the first chance to consume input; only unconsumed events reach
            // inputEvent.
            if (!consumeInputEvent(action, arg1, arg2))
            {
              inputEvent(action, arg1, arg2);
            }
            break;
        case 2097162:
            notifyModel(2097184, arg2);
            break;
        case 2097163:
        case 2097177:
            closeView();
            break;
        case 2097166:
            // Actions 2097166 and 2097167 are passed to child views as 2097162 and 2097163, with
            // arg2 as the string argument.
            notifyChildView(2097162, this, null, (String)arg2);
            break;
        case 2097167:
            notifyChildView(2097163, this, null, (String)arg2);
            break;
        case 2097171:
            initialize((String)arg2);
            break;
        case 2097172:
            // The model is told of the close using the current title before dispose() nulls
            // control.
            onMessage(false, control.getTitle());
            dispose();
            break;
        case 2097176:
            // The parent releases its page first: the two pages share the window, and only the
            // page shown may be painted in it.
            notifyParentView(2097178, arg2);
            openView();
            break;
        case 2097178:
            processChildOpened();
            break;
        case 2097189:
            selectEntry((String)arg2);
            break;
        case 2097190:
            onTitle((String)arg2);
            break;
        case 2097191:
            suspendView();
            break;
        case 2097192:
            resumeView();
            break;
        case 2097195:
        case 2097196:
            // One case sets the flag both ways: 2097195 turns model routing on and 2097196 turns
            // it off.
            modelRouted = (action == 2097195);
            break;
        case 2097197:
            control.start();
            break;
        case 2097198:
            control.stop();
            break;
        case 2097199:
            control.show();
            break;
        case 2097200:
            control.setTitle((String)arg2);
            break;
        case 2097201:
            refresh();
            break;
        case 2097203:
            // The handler is registered again because setContent replaces the page, and the new
            // page does not get this view as handler otherwise.
            control.setContent((AbstractComponent)arg2);
            control.setHandler(this);
            break;
        case 2097204:
            control.resetView();
            break;
        case 2097205:
            activateSelectedItem();
            break;
        case 2097206:
            pauseMe();
            break;
        case 2097207:
            resumeMe();
            break;
        case 2097222:
            goTop();
            break;
        case 2101308:
            control.setPayload(arg2);
            break;
        case 2101309:
            notifyEntryList((ItemLayoutListener)arg2);
            break;
        case 2101313:
            stopMe();
            break;
        case 2101314:
            control.setVisible(applicationProxy.isInFocus());
            break;
        case 2101316:
            control.setContentAnimated((AbstractComponent)arg2, true);
            control.setHandler(this);
            break;
        default:
            handleUnknownAction(action, arg1, arg2);
        }

    }

    /**
     * Action chaining utility handler. Invoked when unknown actions are
     * processed.
     * @param action the action type
     * @param arg1 an object parameter
     * @param arg2 an object parameter
     */
    protected void handleUnknownAction(final int action, final Object arg1,
                                       final Object arg2)
    {
    }

    /**
     * Notify transient status utility.
     * @param flag true or false
     */
    protected void notifyFlag(Boolean flag)
    {
      notifyModel(2101311, flag);
    }

    /**
     * Allows subclasses to implement consume behavior.
     * @param action the action type
     * @param arg1 an object parameter
     * @param arg2 an object parameter
     * @return true if processed otherwise false
     */
    protected boolean consumeInputEvent(final int action, final Object arg1,
                                        final Object arg2)
    {
      return false;
    }

    /**
     * Called to handle soft key.
     * @param item associated feature instance
     * @param action the item change type
     */
    protected void handleSoftKey(Feature item, int action)
    {
        // Action codes 2, 4 and 8 select add, remove and change; item must be a RecordItem, and
        // any other code is ignored.
        switch (action)
        {
            case 2:
                pressedKey = ((RecordItem)item).getRecord();
                handleItemAdded(pressedKey);
                break;
            case 4:
                // a release ends the press this view took; the release of the press that opened
                // this view (taken by the view shown before) is no second action
                if (((RecordItem)item).getRecord() == pressedKey)
                {
                    pressedKey = null;
                    handleItemRemoved(((RecordItem)item).getRecord());
                }
                break;
            case 8:
                handleItemChanged(((RecordItem)item).getRecord());
                break;
            default:
                break;
        }
    }

    /**
     * Handles the navigation key held by the given feature.
     *
     * @param item the feature holding a navigation key
     * @param action the action type
     */
    protected void handleDefaultKey(Feature item, int action)
    {
        // item must be a NavKeyFeature; action is not used.
        handleAction(((NavKeyFeature)item).getNavKey());
    }

    /**
     * Method to be implemented by subclasses which are required
     * to perform initialization operations during the incarnation process.
     */
    protected abstract void onInitialize();

    /**
     * Release component resources.
     */
    protected abstract void releaseResources();

}
