/*
 * Abstract ComponentModel that adds nothing; both constructors pass straight through.
 */
package cip.comp;

import cip.app.Feature;

public abstract class BaseModel extends ComponentModel {

  public BaseModel(String name, Feature feature) {
    super(name,feature);
  }

  public BaseModel(String name) {
    super(name);
  }
}
