package cip.app;

import cip.sys.MessageFamily;
import cip.sys.Service;

/**
 *  Interface for ApplicationManager API relevant events
 */
public interface ApplicationEvents extends Service {
  /** Factory */
  public static final MessageFamily factory = new AppFrameProxyFactory();
  
  /**
   * Add a feature
   * @param item the feature listener
   */
  public void addFeature(TextListener item);

  /** 
   * Report running applications
   * @param item status listener object of an application
   */
  public void addApp(ItemListener2 item);

  /**
   * Remove a feature
   * @param item the feature listener
   */
  public void removeFeature(TextListener item);

  /**
   * Remove running applications
   * @param item status listener object of an application
   */
  public void removeApp(ItemListener2 item);
}
