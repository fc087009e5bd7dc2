/*
 * ListWidget subclass that only passes its RecordStore to the superclass constructor.
 */
package cip.comp;

public class ComponentWrapper extends ListWidget {

  public ComponentWrapper(RecordStore store) {
    super(store);
  }
}
