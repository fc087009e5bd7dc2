package cip.app;

/**
 * The ApplicationEnvironment class is the interface between the application
 * and the application manager.
 */
public abstract class ApplicationEnvironment {
  // ------------------------------------------------------------------------
  // Attributes
  // ------------------------------------------------------------------------

  /** The application instance */
  private final Application application;

  /** The caller interface of the application */
  private final ItemListener environment;

  /** The item index listener */
  private final ItemIndexListener listener;

  /** Ready flag */
  private boolean ready;

  /** A finished flag */
  private boolean finished;

  // ------------------------------------------------------------------------
  // Constructor
  // ------------------------------------------------------------------------

  /**
   * Create a new ApplicationEnvironment with the specified application and attach it to the application.
   *
   * @param application the application
   * @param environment the environment
   * @param listener the listener
   */
  public ApplicationEnvironment(Application application, ItemListener environment, ItemIndexListener listener) {
    // The constructor registers this environment on the application, so application must not be
    // null.
    this.ready = false;
    this.finished = false;
    this.application = application;
    this.environment = environment;
    this.listener = listener;
    application.setApplicationEnvironment(this);
  }

  // ------------------------------------------------------------------------
  // Public API
  // ------------------------------------------------------------------------

  /**
   * Get the application.
   *
   * @return the application
   */
  public final Application getApplication() {
    return application;
  }

  /**
   * Get the items in an array from the menu.
   *
   * @return items as an array
   */
  public abstract Feature[] getItems();

  /**
   * Set all items into the menu by overwriting the complete array.
   *
   * @param items the items
   */
  public abstract void setItems(Feature[] items);

  /**
   * Get item for a keypad key.
   *
   * @param key key which value item value should be retrieved
   * @return item the associated feature item
   */
  public abstract Feature getItem(KeypadKey key);

  /**
   * Set item for a keypad key.
   *
   * @param key key which value item value should be stored
   * @param item the associated feature item
   */
  public abstract void setItem(KeypadKey key, Feature item);

  /**
   * Get item for a button state.
   *
   * @param state the button state
   * @return item the associated feature item
   */
  public abstract Feature getStateItem(ButtonState state);

  /**
   * Set item for a button state.
   *
   * @param state the button state
   * @param item the associated feature item
   */
  public abstract void setStateItem(ButtonState state, Feature item);

  /**
   * Get the status line for a parameter.
   *
   * @param param parameter
   * @return feature the status line
   */
  public abstract StatusLine getFeature(String param);

  /**
   * Get the default status line.
   *
   * @return status status information about the application
   */
  public abstract StatusLine getDefaultFeature();

  /**
   * Set the status line.
   *
   * @param statusLine the status line to be set
   */
  public abstract void setFeature(StatusLine statusLine);

  /**
   * Set the status line with a given timeout.
   *
   * @param statusLine The status line to be set
   * @param timeout The timeout
   */
  public abstract void setFeatureTimeout(StatusLine statusLine, long timeout);

  /**
   * Return whether the application is in active state or not.
   *
   * @return status state of application; true if is ready
   */
  public abstract boolean isReady();

  /**
   * Indicate active or inactive state of application.
   *
   * @param status status state of application; true if is ready
   * @param reason reason identifier for application change
   */
  public abstract void setStatus(boolean status, ApplicationStatus reason);

  /**
   * Get the application mode.
   *
   * @return mode the application mode
   */
  public abstract int getMode();

  /**
   * Set the application mode.
   *
   * @param mode mode of the Application
   */
  public abstract void setMode(int mode);

  /**
   * Return the environment object.
   *
   * @return the environment
   */
  public final ItemListener getEnvironment() {
    return environment;
  }

  /**
   * Return the listener object.
   *
   * @return listener the item index listener
   */
  public final ItemIndexListener getListener() {
    return listener;
  }

  /**
   * Detaches this environment from its application.
   */
  protected void onDetach() {
    // Clears the application's back reference set by the constructor.
    application.setApplicationEnvironment(null);
  }

  // ------------------------------------------------------------------------
  // Internal API
  // ------------------------------------------------------------------------

  /**
   * Returns true if this environment object has been marked as terminated.
   *
   * @return the finished flag
   */
  public final boolean isFinished() {
    return finished;
  }

  /**
   * Sets the termination flag on this environment object.
   *
   * @param finished the finished flag
   */
  final void setFinished(boolean finished) {
    // Package-private, so only this package can mark an environment finished.
    this.finished = finished;
  }
}
