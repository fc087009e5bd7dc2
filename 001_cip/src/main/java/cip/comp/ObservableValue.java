/*
 * Menu item that carries a value, a title and an attribute queue, and reports each change to up to
 * two feature managers. The plain setters store and then call changed; the AndNotify forms called
 * with false only store, so several fields can be updated before a single changed call. Feature
 * registers itself as the secondary listener, which then takes the place of the superclass
 * notification.
 */
package cip.comp;

import cip.app.FeatureManager;
import cip.app.ListenerMenuItem;
import cip.pool.ItemQueue;

public class ObservableValue extends ListenerMenuItem {

  private FeatureManager secondaryListener;
  protected FeatureManager primaryListener;
  private Object value;
  /**
   * Starts as an empty string rather than null.
   */
  private String title = "";
  protected ItemQueue attributes;

  public ObservableValue(
    String longLabel,boolean register,int intervalMillis,Object dataField) {
    super(longLabel,register,intervalMillis,dataField);
  }

  public ObservableValue(
    String longLabel,boolean isChecked,int style,Object dataField,int keyCode) {
    super(longLabel,isChecked,style,dataField,keyCode);
  }

  public ObservableValue(String longLabel,boolean isChecked,
      int style,Object dataField,int keyCode,int secondaryKey) {
    super(longLabel,isChecked,style,dataField,keyCode,secondaryKey);
  }


  public void setPrimaryListener(FeatureManager fb) {
    primaryListener = fb;
  }

  public void clearPrimaryListener() {
    primaryListener = null;
  }

  public void setSecondaryListener(FeatureManager fb) {
    secondaryListener = fb;
  }

  public void setValue(Object argValue) {
    setValueAndNotify(argValue,true);
  }

  public void setValueAndNotify(Object argValue,boolean argNotify) {
    value = argValue;
    if (argNotify) {
      changed();
    }
  }

  public Object getValue() {
    return value;
  }

  public void setAttributesAndNotify(ItemQueue argList,boolean argNotify) {
    attributes = argList;
    if (argNotify) {
      changed();
    }
  }

  //created lazily on first access
  public ItemQueue getAttributes() {
    if (attributes == null) {
      attributes = new ItemQueue();
      attributes.dequeue();
      return attributes;
    } else {
      return attributes;
    }
  }

  public void setTitle(String argTitle) {
    setTitleAndNotify(argTitle,true);
  }

  public void setTitleAndNotify(String argTitle,boolean argNotify) {
    title = argTitle;
    if (argNotify) {
      changed();
    }
  }

  public String getTitle() {
    return title;
  }

  //the default notification only runs without a secondary listener
  public final void changed() {
    // The primary listener is told first, then the secondary one; each receives this object as the
    // changed feature.
    if (primaryListener != null) {
      primaryListener.featureChanged(this);
    }
    if (secondaryListener != null) {
      secondaryListener.featureChanged(this);
    } else {
      super.changed();
    }
  }
}
