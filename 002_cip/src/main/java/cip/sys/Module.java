package cip.sys;

import cip.props.Property;
import cip.props.PropertyException;
import cip.props.PropertyManagerServices;

import java.util.Vector;

/**
 * The base class for all system modules.  Extend this class to
 * create a module.
 */

public abstract class Module implements SystemComponent, MessageSink, InterfaceProvider {

  /**
   * Parameter keys have the form prefix + shortName + suffix + key. For example, with the short
   * name "net" and the key "size", the key is device.system.modules.net.params.size.
   */
  public static final String PARAMETER_BASE_PREFIX = "device.system.modules.";
  public static final String PARAMETER_BASE_SUFFIX = ".params.";

  public static final int CREATED = 0;
  public static final int PRELOADING = 1;
  public static final int LOADING = 2;
  public static final int LOADED = 3;
  public static final int UNLOADING = 4;
  public static final int UNLOADED = 5;

  private final ListenerManager listenerManager = new ListenerManager(ModuleListener.class);
  static final int DEFAULT_QUEUE_SIZE = 10;


  private String shortName;
  private String descriptiveName;
  private int moduleId;
  private QueueManager queueManager;

  private int state;

  private ModuleInterface moduleInterface;

  private final Vector threads = new Vector();

  /**
   * The default constructor.  It sets the module's state to CREATED.
   */
  public Module() {
    setState(CREATED);
  }

  /**
   * The queue size for a new module; by default the system queue size.
   * Subclasses should override this method if the default size is not suitable.
   */
  protected int getSystemQueueSize() {
    return SystemManager.getSystemQueueSize();
  }

  /**
   * The queue capacity of the module's queue manager. Defaults to 5.
   *
   * @return the capacity of the queue manager.
   */
  protected int getQueueCapacity() {
    return 5;
  }

  /**
   * Whether the module is to use a shared queue.  The value is passed to the
   * queue manager together with getSystemQueueSize() unless ownsQueue() returns true.
   *
   * @return true if the module is to use a shared queue; default is true.
   */
  protected boolean usesSharedQueue() {
    return true;
  }

  /**
   * Used to override the queue manager's default behavior.
   * If this returns true, the queue manager is created with only the queue capacity.
   *
   * @return true to override queue manager creation; false otherwise; default is false.
   */
  protected boolean ownsQueue() {
    return false;
  }

  /**
   * Returns this module's id.
   */
  public final int getModuleId() {
    return moduleId;
  }


  // Returns the ModuleInterface.
  public ServiceInterface getInterface(Class type) {
    ModuleInterface result = null;
    if (type.equals(ModuleInterface.class))
      result = moduleInterface;
    return result;
  }


  /**
   * Returns this module's short name.
   */
  public final String getShortName() {
    return shortName;
  }

  /**
   * Returns this module's descriptive name.
   */
  public String getDescriptiveName() {
    return descriptiveName;
  }

  /**
   * Returns this module's state.
   */
  public int getState() {
    return state;
  }

  /**
   * If the module state is LOADED this will switch the
   * state to UNLOADING and call onUnload, which by default
   * finishes the unloading and sets the state to UNLOADED.
   */
  public void unload() {
    // Only a LOADED module can be unloaded; a call in any other state does nothing.
    if (state == LOADED) {
      setState(UNLOADING);
      onUnload();
    }
  }

  /**
   * Returns an array of this module's threads.
   */
  public ModuleThread[] getThreads() {
    ModuleThread result[];
    synchronized (threads) {
      result = new ModuleThread[threads.size()];
      threads.copyInto(result);
    }
    return result;
  }

  /**
   * Adds a thread to this module's set of threads.
   *
   * @param thread The new thread.
   */
  void addThread(final ModuleThread thread) {
    synchronized (threads) {
      threads.addElement(thread);
    }
  }

  /**
   * Remove  thread from this module's set of threads.
   *
   * @param thread The thread to be removed.
   */
  void removeThread(ModuleThread thread) {
    synchronized (threads) {
      threads.removeElement(thread);
    }
  }

  /**
   * Handles a message sent to this module. The default implementation ignores it.
   *
   * @param message the message to be sunk.
   */
  public void sinkMessage(Message message) {
  }

  public void addListener(ServiceInterface listener, Class serviceInterface) {
    listenerManager.add(listener, serviceInterface);
  }

  public void removeListener(ServiceInterface listener, Class serviceInterface) {
    listenerManager.remove(listener, serviceInterface);
  }

  /**
   * Adds a module listener to this module.  The module
   * listener is notified whenever the module's state changes.
   *
   * @param listener The module listener that is to be added.
   */
  public void addListener(ModuleListener listener) {
    listenerManager.add(listener, ModuleListener.class);
  }

  /**
   * Removes a module listener from this module.
   *
   * @param listener The module listener to be removed.
   */
  public void removeListener(ModuleListener listener) {
    listenerManager.remove(listener, ModuleListener.class);
  }

  // Overrides java.lang.Object.toString.
  public String toString() {
    return "\"" + descriptiveName + "\"/" + shortName + "(" + moduleId + ")";
  }


  /**
   * Called while the module is being preloaded.
   * If the module cannot be initialized, this method should return false.
   *
   * @return True if the module was successfully initialized.
   */
  protected boolean onPreload() {
    return true;
  }

  /**
   * Called while the module is being loaded.
   * If the module cannot be started, this method should return false.
   *
   * @return True if the module was successfully started.
   */
  protected boolean onLoad() {
    return true;
  }

  /**
   * This method will be called on unload the process and default implementation will
   * continue the shut down using finishUnload() method. if module wishes to do some
   * cleanup or any pre unload process. They can override this method and call
   * finishUnload() after finishing the preprocessing
   *
   * @see #finishUnload()
   */
  protected void onUnload() {
    finishUnload();
  }

  /**
   * The module can call finishUnload() to set their state to UNLOADED
   */
  protected void finishUnload() {
    // Makes finishUnload safe to call more than once or outside unloading.
    if (state == UNLOADING) {
      queueManager.unload();
      setState(UNLOADED);
    }
  }

  /**
   * Returns this module's queue manager.
   */
  public final QueueManager getQueueManager() {
    return queueManager;
  }

  /**
   * Called to change the state of the module.
   *
   * @param newState The new state of the module.
   */
  protected final void setState(int newState) {
    // The state is set before listeners are called, so getState inside a callback already returns
    // the new value.
    this.state = newState;
    final ServiceInterface[] listeners = listenerManager.getListeners(ModuleListener.class);
    final int elements = listeners.length;
    // CREATED has no callback, so the constructor notifies nobody.
    switch (newState) {
      case PRELOADING:
        for (int i = 0; i < elements; ++i) {
          ((ModuleListener) listeners[i]).modulePreloading(this);
        }
        break;
      case LOADING:
        for (int i = 0; i < elements; ++i) {
          ((ModuleListener) listeners[i]).moduleLoading(this);
        }
        break;
      case LOADED:
        for (int i = 0; i < elements; ++i) {
          ((ModuleListener) listeners[i]).moduleLoaded(this);
        }
        break;
      case UNLOADING:
        for (int i = 0; i < elements; ++i) {
          ((ModuleListener) listeners[i]).moduleUnloading(this);
        }
        break;
      case UNLOADED:
        for (int i = 0; i < elements; ++i) {
          ((ModuleListener) listeners[i]).moduleUnloaded(this);
        }
    }
  }

  /**
   * Called to preload the module.  This method can only be called when the module is in the state <code>CREATED</code>.  Once preloaded, the module is ready to be loaded.
   *
   * @param moduleId        The module's id.
   * @param shortName       The module's short name.
   * @param descriptiveName The module's descriptive name.
   */
  final boolean preload(final int moduleId, final String shortName, final String descriptiveName) {
    boolean result = false;
    // An unlocked early check; the state is checked again under the lock below, but the queue
    // manager may be created more than once when calls overlap.
    if (state == CREATED) {

      ModuleHandle handle = new ModuleHandle(this);

      // Create the queue manager with the default or overridden queue size.
      if (ownsQueue()) {
        queueManager = new QueueManager(this, shortName, getQueueCapacity());
      } else {
        queueManager = new QueueManager(this, shortName, getSystemQueueSize(), getQueueCapacity(), usesSharedQueue());
      }

      moduleInterface = (ModuleInterface) queueManager.createProxy(new ModuleInterfaceTarget(handle), ModuleInterface.DESCRIPTOR);

      synchronized (this) {
        if (state == Module.CREATED) {
          this.moduleId = moduleId;
          this.shortName = shortName;
          this.descriptiveName = descriptiveName;

          setState(PRELOADING);

          // A failed preload goes straight to UNLOADED; listeners see PRELOADING, then UNLOADED.
          if (onPreload()) {
            result = true;
          } else {
            setState(UNLOADED);
          }
        }
      }

    }

    return result;
  }

  /**
   * Called to load the module.  This method can only be called when the module is in the state <code>PRELOADING</code>.  Once loaded, it is completely enabled.
   */
  final boolean load() {
    boolean result = false;

    // Same double check as in preload: the test outside the lock avoids locking in the common
    // case.
    if (state == PRELOADING) {
      synchronized (this) {
        if (state == PRELOADING) {
          setState(LOADING);

          if (onLoad()) {
            setState(LOADED);
            result = true;
          } else {
            setState(UNLOADED);
          }
        }
      }
    }

    return result;
  }


  public Property getParameter(String key) {
    Property result = null;
    PropertyManagerServices propertyManager = SystemManager.getPropertyManager();
    try {
      String parameterName = PARAMETER_BASE_PREFIX + this.shortName + PARAMETER_BASE_SUFFIX + key;

      // A PropertyException is swallowed, so a missing parameter gives null.
      result = propertyManager.getProperty(parameterName);
    } catch (PropertyException e) {
    }
    return result;
  }

}
