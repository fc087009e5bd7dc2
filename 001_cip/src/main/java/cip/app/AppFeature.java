package cip.app;

import cip.sys.MessageFamily;
import cip.sys.Service;

/**
 * Service for an application feature whose name can be set.
 */
public interface AppFeature extends Service {
 public static final MessageFamily featureType = new EntryFactory();
 /**
  * Set the name for this feature.
  */
 public void setFeatureName(String featureName);
}
