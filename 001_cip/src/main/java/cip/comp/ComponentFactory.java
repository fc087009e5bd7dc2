/*
 * Abstract factory building a Binding from model, type, proxy and holder.
 */
package cip.comp;

public abstract class ComponentFactory {

  public abstract Binding create(
    Object model,
    String bindingType,
    ApplicationProxy applicationProxy,
    ObservableValue holder);
}
