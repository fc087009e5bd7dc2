/*
 * Ties a model, a view and a controller together: the constructor gives the model and the view the
 * application proxy and the controller, and gives the controller both of them, skipping any null
 * part. setModel and setView wire a replacement the same way. Lifecycle calls go to the
 * controller: start attaches, stop resets and pause disposes. Bindings are identified by their
 * model's name.
 */
package cip.comp;

public abstract class Binding implements ControllerHolder {

  private ComponentModel model;
  private ComponentView view;
  private ComponentController controller;
  private ApplicationProxy applicationProxy;

  public Binding(
    ComponentModel model,
    ComponentView view,
    ComponentController controller,
    ApplicationProxy proxy) {
    this.model = model;
    this.view = view;
    this.controller = controller;
    if (model != null) {
      model.setApplicationProxy(proxy);
      model.setController(controller);
    }
    if (view != null) {
      view.setApplicationProxy(proxy);
      view.setController(controller);
    }
    if (controller != null) {
      controller.setModel(model);
      controller.setView(view);
    }
    // Stored after the wiring; setModel and setView later read it back through
    // getApplicationProxy.
    applicationProxy = proxy;
  }

  protected Binding(
    ComponentModel model,
    ComponentView view,
    ComponentController controller) {
    this(model,view,controller,null);
  }

  protected Binding(
    ComponentController controller,
    ApplicationProxy proxy) {
    this(null,null,controller,proxy);
  }

  /**
   * A non-null model needs a non-null controller; a null model is stored without touching the
   * controller.
   */
  public void setModel(
      ComponentModel newModel) {
    model = newModel;
    if (model != null) {
      model.setApplicationProxy(getApplicationProxy());
      controller.setModel(model);
      model.setController(controller);
    }
  }

  public void setView(
      ComponentView newView) {
    view = newView;
    if (view != null) {
      view.setApplicationProxy(getApplicationProxy());
      controller.setView(view);
      view.setController(controller);
    }
  }

  public ComponentController getController() {
    return controller;
  }

  public ComponentModel getModel() {
    return model;
  }

  public ComponentView getView() {
    return view;
  }

  public String getModelName() {
    return model.getName();
  }

  public ComponentHost getComponentHost() {
    return view.getComponentHost();
  }

  protected ApplicationProxy getApplicationProxy() {
    return applicationProxy;
  }

  protected void setApplicationProxy(
    ApplicationProxy argProxy) {
    applicationProxy = argProxy;
  }

  //bindings are equal when their model names are equal
  public final boolean equals(Object obj) {
    // Both bindings need a model, since getModelName is called on each; any Binding subclass with
    // the same model name compares equal.
    if ((obj == null) || !(obj instanceof Binding)) {
      return false;
    }
    Binding binding = (Binding) obj;
    return binding.getModelName().equals(getModelName());
  }

  public int hashCode() {
    // Agrees with equals: equal model names give equal hashes, and a binding without a model
    // hashes to 0.
    return (model == null) ? 0 : java.util.Objects.hashCode(model.getName());
  }

  public void start() {
    getController().attach();
  }

  public void stop() {
    getController().reset();
  }

  public void pause() {
    getController().dispose();
  }
}
