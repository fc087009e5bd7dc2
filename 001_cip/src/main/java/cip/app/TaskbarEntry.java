package cip.app;

import cip.g3.display.ToggleIconWidget;
import cip.props.IntegerProperty;
import cip.props.Property;

/* ---------------------------------------------------------------------------------------------------------------------------------- */

/**
 * Class which handles an entry in taskbar
 */
class TaskbarEntry {
  
  /** Task bar manager */
  final AppTaskBar manager;
  
  /* Taskbar order for the application */
  private int taskbarOrder;
  
  /* Application */
  private Application application;
  
  /* Taskbar item icons */
  ToggleIconWidget view;
  
  /* ---------------------------------------------------------------------------------------------------------------------------------- */
  
  /**
   * Creates taskbar entry
   *
   * \param application [in] Application
   * \param View [in] Taskbar view
   */
  public TaskbarEntry(final AppTaskBar manager, final Application application, final ToggleIconWidget view) {
    // The order starts at 0 and is then replaced from the "taskbarOrder" parameter.
    this.manager = manager;
    taskbarOrder = 0;
    this.application = application;
    this.view = view;
    
    //Get taskbar order.
    final Property taskbarProperty = application.getParameter("taskbarOrder");
    // A missing parameter or one that is not an IntegerProperty gives -1, so -1 marks an
    // application without a taskbar order.
    this.taskbarOrder = (taskbarProperty != null) ? ((taskbarProperty instanceof IntegerProperty) ? ((IntegerProperty) taskbarProperty).getValue() : -1) : -1;
  }
  
  /* ---------------------------------------------------------------------------------------------------------------------------------- */
  
  /**
   * Is application active
   *
   * \return Application state
   */
  public boolean isActive() {
    return application.isActive();
  }
  
  /* ---------------------------------------------------------------------------------------------------------------------------------- */
  
  /**
   * Returns taskbar order
   *
   * \return Taskbar order
   */
  public int getTaskbarOrder() {
    return taskbarOrder;
  }
  
  /* ---------------------------------------------------------------------------------------------------------------------------------- */
  
  /**
   * Updates the selection of the view; state 1 selects it
   *
   * \param state [in] State
   */
  public void updateSelection(int state) {
    
    // The local is not read; selection depends only on the state value.
    Application app = this.application;
    // Only state 1 selects the view; any other value, including 0 or negative, clears the
    // selection.
    switch(state) {
      case 1: {
        view.setAlerting(true);
        break;
      }
      default: {
        view.setAlerting(false);
        break;
      }
    }
  }
  
  /* ---------------------------------------------------------------------------------------------------------------------------------- */
  
  /**
   * Sets task bar entry active
   *
   * \param newStatus [in] Is active
   */
  public void setActive(boolean newStatus) {
    view.setActive(newStatus);
  }
  
  /* ---------------------------------------------------------------------------------------------------------------------------------- */
  
  /**
   * Disposes the entry's view (its application left the task bar, or the task bar is disposed)
   */
  public void activateView() {
    view.dispose();
  }
  
  /* ---------------------------------------------------------------------------------------------------------------------------------- */
  
  /**
   * Set view layers visible
   *
   * \param visible [in] Is visible
   */
  public void setViewVisible(boolean visible) {
    // True shows the view layers and false hides them; nothing else changes.
    if(visible==true) {
      view.show();
    } else {
      view.hide();
    }
  }
  
  /* ---------------------------------------------------------------------------------------------------------------------------------- */
  
}
