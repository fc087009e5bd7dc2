/*
 * Carries native input events to the registered listeners and to the event router, and keypad URIs
 * to simulated key presses. onPreload starts the native event thread, which waits until
 * isSystemReady and then feeds each event to dispatchNativeEvent. dispatchEvent drops everything
 * until the system-state property is 3. It then routes by event group to one listener field per
 * kind, or to a code listener for groups with no case. Afterwards it usually passes the group
 * number to eventQueue. onLoad registers a UriRegistration for each keypad key name so invokeUri
 * can press keys, and onUnload stops the thread and unregisters the services.
 */
package cip.g3.userio;

import cip.app.ActivationListener;
import cip.app.AppFeature2;
import cip.app.StatusListener;
import callagent.Call;
import callagent.CallAgent;
import callagent.CallFeature;
import callagent.CallRecord;
import cip.g3.display.R2d;
import cip.logger.LogLevel;
import cip.props.IntegerProperty;
import cip.push.PendingRequest;
import cip.push.UriListener;
import cip.push.UriRegistration;
import cip.sys.Service;
import cip.sys.SystemManager;
import cip.sys.SystemModule;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The <code>InputManager</code> subscribes to Uri callbacks. When it receives
 * a Uri specific to an input key, the appropriate button is pushed.
 *
 */
public final class InputManager extends SystemModule
    implements AggregateInput, CombinedInput, CompositeInput, InputBundle, InputGroup, InputSet, MultiInput,
    UriListener, Service
    {
    /**
     * Created and started in onPreload and shut down and cleared in onUnload, so it is only
     * non-null between those two calls.
     */
    private InputManager$NativeEventThread eventThread;
    /**
     * Stays null until onLoad looks up the property, and until then isSystemReady reports false
     * and every dispatched event is dropped.
     */
    private IntegerProperty systemState = null;

    /**
     * Each kind holds at most one listener: a setter replaces the previous one, and a remove call
     * clears it only when passed that same instance.
     */
    private NavigationListener navigationListener;
    private KeypadListener keypadListener;
    private SoftKeyListener softKeyListener;
    private Go4ButtonListener go4ButtonListener;
    private LineKeyListener lineListener;
    private HookSwitchListener hookSwitchListener;
    private DialpadListener characterListener;
    private MediaButtonListener mediaButtonListener;
    private ButtonListener screenCtrlListener;
    private FeatureKeyListener featureKeyListener;

    /**
     * Maps an Integer code to one InputKeyListener. dispatchEvent consults it only in its default
     * branch, using the event group number as the key.
     */
    private final Hashtable listenersByCode = new Hashtable();

    /**
     * The <code>keypadHandler</code> sees every keypad event before the keypad listener.
     */
    private final KeyTimeoutHandler keypadHandler = new KeyTimeoutHandler(this);

    /**
     * The <code>eventQueue</code> receives the group of dispatched events.
     */
    private final KeyEventRouter eventQueue = new KeyEventRouter(this);

    /**
     * Both the native thread's start-up wait and dispatchEvent check this, so events are neither
     * read nor routed before the property reaches 3.
     */
    final boolean isSystemReady()
        {
        if (systemState == null)
            return false;

        return systemState.getValue() == 3;
        }

    private final void log(String message)
        {
        if (UserIoLog.isEnabled(LogLevel.DEBUG))
            UserIoLog.logger2.debug(getClass().getName(), "?", message);
        }

    /**
     * Passes the arguments unchanged to the native call and returns its result.
     */
    public boolean lightLamp(int theDevice, int theMode, int whichLamp, int theColor)
        {
        return NativeInputManager.lightLamp(theDevice, theMode, whichLamp, theColor);
        }

    /**
     * The <code>appEventHandler</code> is registered as the activation listener service.
     */
    private final InputManagerService appEventHandler = new InputManagerService(this);

    /**
     * Work happens here only when the superclass preload succeeds, and the result is returned
     * either way so a failed preload starts nothing.
     */
    @Override
    protected boolean onPreload()
        {
        boolean result = super.onPreload();

        if(result == true)
            {
            UserIoLog.logger.register(UserIoLog.logEntry, UserIoLog.logHandler);
            // The thread can start before onLoad has set systemState because it polls
            // isSystemReady and reads no events until that returns true.
            eventThread = new InputManager$NativeEventThread(this);
            eventThread.start();
            keypadHandler.onInit();

            // Registers this module, the keypad handler, the activation handler and the event
            // router under four service classes that onUnload later unregisters.
            SystemManager.registerService(getClass(), this);
            SystemManager.registerService(StatusListener.class, keypadHandler);
            SystemManager.registerService(ActivationListener.class, appEventHandler);
            SystemManager.registerService(AppFeature2.class, eventQueue);
            }

        return result;
        }

    private static final Hashtable keyByUri =
            new Hashtable();

    /**
     * Builds the URI lookup once per class: the twelve keypad keys, indexed by their name field.
     */
    static
        {
        KeypadKey[] keys =
            {
            KeypadKey.PAD_1,
            KeypadKey.PAD_2,
            KeypadKey.PAD_3,
            KeypadKey.PAD_4,
            KeypadKey.PAD_5,
            KeypadKey.PAD_6,
            KeypadKey.PAD_7,
            KeypadKey.PAD_8,
            KeypadKey.PAD_9,
            KeypadKey.PAD_STAR,
            KeypadKey.PAD_0,
            KeypadKey.PAD_POUND
            };

        for(int i = 0; i < keys.length; i++)
            {
            // invokeUri looks up the full URI string here, so a key is reachable by URI only if
            // its name is exactly that URI.
            keyByUri.put(keys[i].name, keys[i]);
            }

        }

    @Override
    protected boolean onLoad()
        {
        // Registers this module as the URI listener for each key name in keyByUri, one
        // UriRegistration per key.
        Enumeration enumeration = keyByUri.keys();
        while(enumeration.hasMoreElements())
            {
            String uri = (String)enumeration.nextElement();
            new UriRegistration(this, uri);
            }

        // Looked up here rather than at preload, so readiness checks before onLoad see null and
        // report false.
        systemState = (IntegerProperty)IntegerProperty.getProperty("device.system.systemstate");

        return true;
        }

    @Override
    protected void onUnload()
        {
        // Stopping the thread first means no further native events are dispatched while the
        // services below are being unregistered.
        if(eventThread != null)
            {
            eventThread.shutDown();
            eventThread = null;
            }

        if(keypadHandler != null)
            {
            keypadHandler.cleanup();
            }

        if(eventQueue != null)
            {
            eventQueue.unregister();
            }

        // Unregisters the same four service classes onPreload registered, before the logger entry
        // is removed and the superclass unloads.
        SystemManager.unregisterService(getClass());
        SystemManager.unregisterService(StatusListener.class);
        SystemManager.unregisterService(ActivationListener.class);
        SystemManager.unregisterService(AppFeature2.class);

        UserIoLog.logger.unregister(UserIoLog.logEntry);
        super.onUnload();
        }

    @Override
    public Service getInterface(Class c)
        {
        // Answers only for InputManager.class and leaves every other interface to the superclass.
        if(c.equals(InputManager.class))
            {
            return this;
            }
        else
            {
            return super.getInterface(c);
            }
        }
    /**
     * Each setter overwrites its field, so the last listener set for a kind is the only one
     * called.
     */
    public void setNavigationListener(NavigationListener l){ navigationListener = l; }
    public void setKeypadListener(KeypadListener l) { keypadListener = l; }
    public void setSoftKeyListener(SoftKeyListener l) { softKeyListener = l; }
    public void setGo4ButtonListener(Go4ButtonListener l) { go4ButtonListener = l;  }
    public void setMediaButtonListener(MediaButtonListener l) { mediaButtonListener = l; }
    public void setHookSwitchListener(HookSwitchListener l) { hookSwitchListener = l; }
    public void setLineListener(LineKeyListener l) { lineListener = l; }
    public void setCharacterListener(DialpadListener l) { characterListener = l; }
    public void setScreenCtrlListener(ButtonListener l) { screenCtrlListener = l; }
    public void setFeatureKeyListener(FeatureKeyListener l) { featureKeyListener = l; }

    /**
     * An identity check, so removing a listener that was already replaced leaves the newer one
     * registered.
     */
    public void removeNavigationListener(NavigationListener l)
        {
        if(navigationListener == l)
            {
            navigationListener = null;
            }
        }

    public void removeKeypadListener(KeypadListener l)
        {
        if(keypadListener == l)
            {
            keypadListener = null;
            }
        }

    public void removeSoftKeyListener(SoftKeyListener l)
        {
        if(softKeyListener == l)
            {
            softKeyListener = null;
            }
        }

    public void removeGo4ButtonListener(Go4ButtonListener l)
        {
        if(go4ButtonListener == l)
            {
            go4ButtonListener = null;
            }
        }


    public void removeLineListener(LineKeyListener l)
        {
        if(lineListener == l)
            {
            lineListener = null;
            }
        }

    public void removeMediaButtonListener(MediaButtonListener l)
        {
        if(mediaButtonListener == l)
            {
            mediaButtonListener = null;
            }
        }


    public void removeHookSwitchListener(HookSwitchListener l)
        {
        if(hookSwitchListener == l)
            {
            hookSwitchListener = null;
            }
        }

    public void removeCharacterListener(DialpadListener l)
        {
        if(characterListener == l)
            {
            characterListener = null;
            }
        }


    public void removeScreenCtrlListener(ButtonListener l)
        {
        if(screenCtrlListener == l)
            {
            screenCtrlListener = null;
            }
        }

    public void removeFeatureKeyListener(FeatureKeyListener l)
        {
        if(featureKeyListener == l)
            {
            featureKeyListener = null;
            }
        }


    /**
     * Adds the given Object as an InputKeyListener for an input key whose first
     * argument to onInputKey equals the given code.
     * If there is already an InputKeyListener for the given code, this method
     * does nothing.  There can be only one InputKeyListener per input key code.
     *
     * @param l The InputKeyListener to add.
     * @param code The code for the input key to listen to.
     */
    public void addCodeListener(InputKeyListener l, int code)
        {
        // Hashtable matches keys with equals, so a freshly boxed Integer finds an entry stored
        // under an equal value.
        Integer codeObj = new Integer(code);

        // The first registration for a code wins, and later calls for the same code are ignored
        // until it is removed.
        if (!listenersByCode.containsKey(codeObj))
            {
            listenersByCode.put(codeObj, l);
            }

        }

    /**
     * Removes the given Object as an InputKeyListener for an input key whose
     * first argument to onInputKey equals the given code.
     * If no such registration exists, this method does nothing.
     *
     * @param l The InputKeyListener to remove.
     * @param code The code for the input key to remove.
     */
    public void removeCodeListener(InputKeyListener l, int code)
        {
        Integer codeObj = new Integer(code);
        Object curListener = listenersByCode.get(codeObj);

        // Removes the entry only when the stored listener equals the one given, so another
        // caller's listener for the code stays.
        if ( (curListener != null) && curListener.equals(l) )
            {
            listenersByCode.remove(codeObj);
            }

        }


    /**
     * Registers the given interface for callbacks according the Class
     * object provided.
     *
     * @param iface The interface.
     * @param clazz The <code>Class.class</code> of the type of arg to this method.
     */
    @Override
    public void addListener(Service iface, Class clazz)
        {
        // The branch is chosen by clazz, not by the runtime type of iface, so iface must implement
        // clazz or the cast throws ClassCastException. A clazz matching no branch is ignored.
        if (clazz.equals(NavigationListener.class))
            {
            setNavigationListener((NavigationListener)iface);
            }
        else if (clazz.equals(KeypadListener.class))
            {
            setKeypadListener((KeypadListener)iface);
            }
        else if (clazz.equals(SoftKeyListener.class))
            {
            setSoftKeyListener((SoftKeyListener)iface);
            }
        else if (clazz.equals(Go4ButtonListener.class))
            {
            setGo4ButtonListener((Go4ButtonListener)iface);
            }
        else if (clazz.equals(LineKeyListener.class))
            {
            setLineListener((LineKeyListener)iface);
            }
        else if (clazz.equals(MediaButtonListener.class))
            {
            setMediaButtonListener((MediaButtonListener)iface);
            }
        else if (clazz.equals(HookSwitchListener.class))
            {
            setHookSwitchListener((HookSwitchListener)iface);
            }
        else if (clazz.equals(DialpadListener.class))
            {
            setCharacterListener((DialpadListener)iface);
            }
        else if (clazz.equals(ButtonListener.class))
            {
            setScreenCtrlListener((ButtonListener)iface);
            }
        else if (clazz.equals(FeatureKeyListener.class))
            {
            setFeatureKeyListener((FeatureKeyListener)iface);
            }
        }

    /**
     * Removes the given interface from registration for callbacks
     * according the Class object provided.
     *
     * @param iface The interface.
     * @param clazz The <code>Class.class</code> of the type of arg to this method.
     */
    @Override
    public void removeListener(Service iface, Class clazz)
        {
        // Mirrors addListener: clazz picks the slot, the remove method clears it only when iface
        // is the current listener, and unknown classes are ignored.
        if (clazz.equals(NavigationListener.class))
            {
            removeNavigationListener((NavigationListener)iface);
            }
        else if (clazz.equals(KeypadListener.class))
            {
            removeKeypadListener((KeypadListener)iface);
            }
        else if (clazz.equals(SoftKeyListener.class))
            {
            removeSoftKeyListener((SoftKeyListener)iface);
            }
        else if (clazz.equals(Go4ButtonListener.class))
            {
            removeGo4ButtonListener((Go4ButtonListener)iface);

            }
        else if (clazz.equals(LineKeyListener.class))
            {
            removeLineListener((LineKeyListener)iface);

            }
        else if (clazz.equals(MediaButtonListener.class))
            {
            removeMediaButtonListener((MediaButtonListener)iface);

            }
        else if (clazz.equals(HookSwitchListener.class))
            {
            removeHookSwitchListener((HookSwitchListener)iface);

            }
        else if (clazz.equals(DialpadListener.class))
            {
            removeCharacterListener((DialpadListener)iface);
            }
        else if (clazz.equals(ButtonListener.class))
            {
            removeScreenCtrlListener((ButtonListener)iface);

            }
        else if (clazz.equals(FeatureKeyListener.class))
            {
            removeFeatureKeyListener((FeatureKeyListener)iface);

            }
        }

    void dispatchNativeEvent(NativeEvent event)
        {
        // Unpacks the native event's group, key ID, key code, data and two parameters in the order
        // dispatchEvent takes them.
        dispatchEvent(event.getGroup(), event.getKeyId(), event.getKeyCode(), event.getData(), event.getParam1(), event.getParam2());
        }

    private final void dispatchEvent(final int keyGroup, final int keyId, int keyCode, final Object event, int param1, int param2)
        {
        // Do nothing until the system is up and running
        if(!isSystemReady())
            {
            return;
            }

        // whether the event group is passed on to the event queue afterwards
        boolean queueEvent = true;

        // Mapped once for all groups, though the R2D and call groups use the raw keyCode instead.
        ButtonCode code = ButtonMapper.fromCode(keyCode);

        switch(keyGroup)
            {
            case 1 :    // keypad
                {
                // The key records the event through onKeyEvent before the keypad handler and
                // listener are told.
                final KeypadKey key = KeypadKey.fromCode(keyId);
                key.onKeyEvent(code);
                dispatchKeypad(key, code);
                log("Received DTMF: " + keyId);
                break;
                }
            case 2 :    // navigation
                dispatchNavigation(keyId, code);
                log("Received Navigation: " + keyId);
                break;
            case 3 :    // line
                // A missing listener is only logged at warn level, and the group is still passed
                // to eventQueue afterwards.
                if (lineListener != null)
                    {
                    lineListener.onLineKey(keyId, code);
                    }
                else if (UserIoLog.isEnabled(LogLevel.WARN))
                    {
                    UserIoLog.logger2.warn(getClass().getName(), "?", "theLineListener == NULL");
                    }
                log("Received Line: " + keyId);
                break;
            case 4 :    // GOF4
                dispatchGo4Button(keyId, code);
                log("Received GOF4: " + keyId);
                break;
            case 5 :    // soft key
                if (softKeyListener != null)
                    {
                    softKeyListener.onSoftKey(keyId, code);
                    }
                else if (UserIoLog.isEnabled(LogLevel.WARN))
                    {
                    UserIoLog.logger2.warn(getClass().getName(), "?", "theSoftKeyListener == NULL");
                    }
                log("Received SOFT: " + keyId);
                break;
            case 6 :    // media
                dispatchMediaButton(keyId, code);
                log("Received Media: " + keyId);
                break;
            case 7 :    // hook
                // Only hook key IDs 6, 7 and 8 go on to eventQueue; a hook event with ID 9, for
                // example, reaches the listener but is not queued.
                queueEvent = keyId == 6 ||
                             keyId == 7 ||
                             keyId == 8;
                // Called for every hook ID, whether or not it is queued.
                dispatchHookSwitch(keyId, code);
                log("Received HOOK: " + keyId);
                break;

            case 9 :    // R2D
                // Hands the raw key code, event data and both parameters straight to R2d without
                // using the mapped code.
                R2d.notifyEvent(keyCode, event, param1, param2);
                log("Received R2D: " + keyId);
                break;
            case 10 :   // screen control
                if (screenCtrlListener != null)
                    {
                    screenCtrlListener.onButton(code);
                    }
                else if (UserIoLog.isEnabled(LogLevel.WARN))
                    {
                    UserIoLog.logger2.warn(getClass().getName(), "?", "theScreenCtrlListener == NULL");
                    }
                log("Received Screen Ctrl: " + keyId);
                break;


            case 13 :   // character
                if (characterListener != null)
                    {
                        // A backspace character becomes a clear, and any other character is passed
                        // through as typed.
                        if ((char) keyId == '\b') {
                          characterListener.onClear();
                        }
                        else {
                          characterListener.onCharKey((char)keyId);
                        }
                    }
                else
                    {
                    if (UserIoLog.isEnabled(LogLevel.WARN))
                        {
                        UserIoLog.logger2.warn(getClass().getName(), "?", "theCharacterListener == NULL");
                        }

                  // With no character listener, the lowercased character is matched to a
                  // cip.app.KeypadKey and replayed as a keypad press and release. Any exception on
                  // the way, such as a key whose string form is not a number, is swallowed and the
                  // replay skipped.
                  try {
                    cip.app.KeypadKey k =
                        cip.app.KeypadKey.fromChar(Character.toLowerCase( (char) keyId));
                    if (k != null) {
                      // simulate a press and release of the matching keypad key
                      KeypadKey key = KeypadKey.fromCode(Integer.parseInt(k.toString()));

                      // Code 2 is mapped for the simulated press, and code 1 for the release
                      // below.
                      ButtonCode pre = ButtonMapper.fromCode(2);

                      key.onKeyEvent(pre);
                      dispatchKeypad(key, pre);

                      ButtonCode rel = ButtonMapper.fromCode(1);
                      key.onKeyEvent(rel);
                      dispatchKeypad(key, rel);
                      // The 10 ms sleep runs on the calling thread, which here is the native event
                      // thread, after both halves of the key press.
                      Thread.sleep(10);
                    }
                  }
                  catch (Exception ex) {
                  }

                  // If the toggle flag is pressed and a character listener is registered at this
                  // point, the character is also sent as a clear followed by the character.
                  if(ToggleFlag.isPressed() && characterListener != null)
                    {
                    characterListener.onClear();
                    characterListener.onCharKey((char)keyId);
                    }
                  }
                log("Received Character: " + keyId);
                break;

            case 16 :   // feature key
              if (featureKeyListener != null)
              {
                  featureKeyListener.onFeatureKey(keyId, code);
              }
              else if (UserIoLog.isEnabled(LogLevel.WARN))
              {
                  UserIoLog.logger2.warn(getClass().getName(), "?", "theFeatureKeyListener == NULL");
              }
              log("Received Feature Key: " + keyId);
              break;

            // The key code is passed as the line ID, so for this group it is not mapped to a
            // ButtonCode.
            case 17 :   // call
                handleCallEvent(keyId, keyCode);
                break;

            default :
                // Groups with no case go to the code listener registered under the group number,
                // if any; unregistered groups are dropped silently but still queued below.
                Integer keyGroupObj = new Integer(keyGroup);
                if (listenersByCode.containsKey(keyGroupObj))
                    {
                     InputKeyListener listener = (InputKeyListener)listenersByCode.get(keyGroupObj);
                    listener.onInputKey(keyGroup, keyId, code);
                    }
            }

        // Every routed group reaches this point, and only the hook group can clear the flag.
        if (queueEvent)
            {
            eventQueue.dispatchKey(new Integer(keyGroup));
            }
        }

    /**
     * Key IDs 1 to 9 map to onNavigation1 to onNavigation9, and any other ID is dropped without a
     * log.
     */
    private void dispatchNavigation(int keyId, ButtonCode code)
        {
        if (navigationListener == null)
            {
            if (UserIoLog.isEnabled(LogLevel.WARN))
                {
                UserIoLog.logger2.warn(getClass().getName(), "?", "theNavigationListener == NULL");
                }
            return;
            }

        switch (keyId)
            {
            case 1 :
                navigationListener.onNavigation1(code);
                break;
            case 2 :
                navigationListener.onNavigation2(code);
                break;
            case 3 :
                navigationListener.onNavigation3(code);
                break;
            case 4 :
                navigationListener.onNavigation4(code);
                break;
            case 5 :
                navigationListener.onNavigation5(code);
                break;
            case 6 :
                navigationListener.onNavigation6(code);
                break;
            case 7 :
                navigationListener.onNavigation7(code);
                break;
            case 8 :
                navigationListener.onNavigation8(code);
                break;
            case 9 :
                navigationListener.onNavigation9(code);
                break;
            }
        }

    /**
     * Key IDs 1 to 5 select the settings, messages, directories, info and services callbacks, and
     * other IDs are ignored.
     */
    private void dispatchGo4Button(int keyId, ButtonCode code)
        {
        if (go4ButtonListener == null)
            {
            if (UserIoLog.isEnabled(LogLevel.WARN))
                {
                UserIoLog.logger2.warn(getClass().getName(), "?", "theGo4ButtonListener == NULL");
                }
            return;
            }

        switch (keyId)
            {
            case 1:
                go4ButtonListener.onSettingsKey(code);
                break;
            case 2:
                go4ButtonListener.onMessagesKey(code);
                break;
            case 3:
                go4ButtonListener.onDirectoriesKey(code);
                break;
            case 4:
                go4ButtonListener.onInfoKey(code);
                break;
            case 5:
                go4ButtonListener.onServicesKey(code);
                break;
            }
        }

    /**
     * Key IDs 1 to 5 map to onButton1 to onButton5, and other IDs are ignored.
     */
    private void dispatchMediaButton(int keyId, ButtonCode code)
        {
        if (mediaButtonListener == null)
            {
            if (UserIoLog.isEnabled(LogLevel.WARN))
                {
                UserIoLog.logger2.warn(getClass().getName(), "?", "theMediaButtonListener == NULL");
                }
            return;
            }

        switch (keyId)
            {
            case 1:
                mediaButtonListener.onButton1(code);
                break;
            case 2:
                mediaButtonListener.onButton2(code);
                break;
            case 3:
                mediaButtonListener.onButton3(code);
                break;
            case 4:
                mediaButtonListener.onButton4(code);
                break;
            case 5:
                mediaButtonListener.onButton5(code);
                break;
            }
        }

    /**
     * IDs 7 and 9 mean on-hook and IDs 6 and 10 off-hook; the button code is not used. Hook ID 8
     * calls neither, though dispatchEvent still queues it.
     */
    private void dispatchHookSwitch(int keyId, ButtonCode code)
        {
        if (hookSwitchListener != null)
            {
            if(keyId == 7 ||
               keyId == 9)
                {
                hookSwitchListener.onOnHook();
                }
            else if(keyId == 6 ||
                    keyId == 10)
                {
                hookSwitchListener.onOffHook();
                }
            }
        else if (UserIoLog.isEnabled(LogLevel.WARN))
            {
            UserIoLog.logger2.warn(getClass().getName(), "?", "theHookSwitchListener == NULL");
            }
        }

    /**
     * Without a keypad listener the keypad handler is skipped too, so it sees keys only while a
     * listener is registered.
     */
    private void dispatchKeypad(KeypadKey key, ButtonCode code)
        {
        if(keypadListener == null)
            {
            if (UserIoLog.isEnabled(LogLevel.WARN))
                {
                UserIoLog.logger2.warn(getClass().getName(), "?", "theKeypadListener == NULL");
                }
            return;
            }

        // The handler sees each key before the listener, keeping its timeout state current when
        // the listener reacts.
        keypadHandler.onKey(code, key);
        keypadListener.onKeypad(code, key);
        }

    /**
     * Invokes the action represented by the given URI.
     *
     * @param uri The URI to invoke.
     * @param request Receives the result of the operation this method performs.
     */
    @Override
    public void invokeUri(String uri, PendingRequest request)
        {
        // Only URIs starting with the keypad prefix are handled, and any other URI returns without
        // adding an entry to the request.
        boolean retVal = true;

        if(uri.startsWith("Key:KeyPad"))
            {
            KeypadKey key = (KeypadKey)keyByUri.get(uri);

            if (key == null)
                retVal = false;
            else {
              // A press followed at once by a release, and unlike native keypad events this skips
              // key.onKeyEvent and the readiness check.
              dispatchKeypad(key, ButtonCode.PRESS);
              dispatchKeypad(key, ButtonCode.RELEASE);
            }

            // Reports status 0 with "Success" for a known key and status 1 with "Invalid URI"
            // otherwise.
            request.addEntry(uri, retVal ? "Success" : "Invalid URI", retVal ? 0 : 1);
            return;
            }

        }

    /**
     * Invokes the action represented by the given URI and the given priority.
     * This implementation does nothing.
     *
     * @param uri The URI to invoke.
     * @param priority The priority.
     * @param result Receives the result of the operation.
     */
    @Override
    public void invokeUriWithPriority(String uri, int priority, PendingRequest result)
        {
        }

    /**
    * Handle call feature events
    *
    * @param keyId Event value.
    * @param lineId Line the event refers to.
    */
    void handleCallEvent(int keyId, int lineId)
        {
            // Event 13 answers every call appearance whose line ID equals lineId, so two calls on
            // that line would both be answered.
            if (keyId == 13)
            {
            CallAgent cm = CallAgent.getInstance();

            // A null or empty appearance list means nothing to answer.
            CallRecord callArr[] = cm.getCallAppearances();
            if(callArr != null && callArr.length > 0)
                {
                for(int i = 0; i < callArr.length; i++)
                    {
                    Call call = (Call)callArr[i];
                    if(call.getLineId() == lineId)
                        {
                        call.invokeFeature(CallFeature.ANSWER,  1);
                        }
                    }
                }
            }

        else if (keyId == 14)
            {
            // Event 14 acts only while the toggle flag is pressed and a soft-key listener exists,
            // sending soft key 1 with the line ID mapped as a button code.
            if(ToggleFlag.isPressed())
                {
                if (softKeyListener != null)
                    {
                    softKeyListener.onSoftKey(1, ButtonMapper.fromCode(lineId));
                    }
                }
            }

        else if(keyId == 15)
            {
            CallAgent cm = CallAgent.getInstance();
            // Events 15 and 18 ignore the line ID and invoke END or REDIAL on the agent itself,
            // and any other event value does nothing.
            cm.invokeFeature(CallFeature.END, 0);
            }
        else if(keyId == 18)
            {
            CallAgent cm = CallAgent.getInstance();
            cm.invokeFeature(CallFeature.REDIAL, 0);

            }
    }

    /**
    * Passes the given event group on to the event queue.
    *
    * @param keyId Event value.
    */
    public void postEvent(int keyId)
        {

        // Puts the value straight on eventQueue, the same path dispatchEvent uses, without
        // checking whether the system is ready.
        eventQueue.dispatchKey(new Integer(keyId));

        }
    }
