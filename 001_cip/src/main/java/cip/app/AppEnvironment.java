package cip.app;

import cip.sys.SystemTimer;
import cip.sys.TimerDispatcher;
import cip.sys.TimerEventSource;
import cip.sys.TimerListener;

import java.util.Hashtable;

/**
 * Per-application state: its soft key bindings, keypad and nav key features, and a status line
 * that can clear itself on a timer.
 */
final class AppEnvironment extends ApplicationEnvironment implements SoftKeyListener, TimerListener {
 private final FireboxApplicationManager applicationManager;
 private FeatureBinding[] softKeyBindings = new FeatureBinding[0];

 private LabelItem currentEnvironmentState=new LabelItem(this,null);

 private cip.sys.TimerEventSource queueEntry;
 private SystemTimer stateTimer;
 private boolean active;
 private int stateCode;

 private static final Hashtable softKeyIndexByType = new Hashtable();
 /**
  * Initialize the set of soft keys into type and type-handle indexed lookup tables
  * and pre-allocate the default soft-key feature items
  */
 private static final RecordItem[] defaultSoftKeyFeatures;
 static {
  // Table position is the lookup index in featureByType and defaultSoftKeyFeatures.
  KeypadKey[] softKeys = {
   KeypadKey.KEY_0, KeypadKey.KEY_1, KeypadKey.KEY_2, KeypadKey.KEY_3, KeypadKey.KEY_4, KeypadKey.KEY_5, KeypadKey.KEY_6, KeypadKey.KEY_7, KeypadKey.KEY_8, KeypadKey.KEY_9, KeypadKey.KEY_STAR, KeypadKey.KEY_POUND
  };
  int fixedCount = softKeys.length;
  defaultSoftKeyFeatures=new RecordItem[fixedCount];
  for (int i = 0; i < fixedCount; i++) {
   KeypadKey keyType = softKeys[i];
   softKeyIndexByType.put(keyType, new Integer(i));
   RecordItem feature = new RecordItem(keyType);
   feature.setInvocationFlags(22);
   defaultSoftKeyFeatures[i] = feature;
  }
 }

 private static final Hashtable keyIndexByType= new Hashtable();
 /**
  * Initialize the set of device keys into type-handle indexed lookup tables
  * and pre-allocate the default navkey feature items
  */
 private static final NavKeyFeature[] defaultKeyFeatures;
 static {
  // Order sets the index used in keyIndexByType and keyFeatures.
  ButtonState[] navKeys = {ButtonState.ACTIVE, ButtonState.OPTION_F, ButtonState.ALTERNATE,ButtonState.OPTION_H,ButtonState.PRESSED,ButtonState.OPTION_G,ButtonState.DISABLED,ButtonState.OPTION_E,ButtonState.OPTION_I
  };
  int fixedCount = navKeys.length;
  defaultKeyFeatures = new NavKeyFeature[fixedCount];
  for (int i = 0; i < fixedCount; i++) {
   ButtonState keyType = navKeys[i];
   keyIndexByType.put(keyType, new Integer(i));
   NavKeyFeature feature = new NavKeyFeature(keyType);
   feature.setInvocationFlags(12);
   defaultKeyFeatures[i] = feature;
  }
 }

 private final Feature[] featureByType;
 {
  int fixedCount = defaultSoftKeyFeatures.length;
  featureByType = new Feature[fixedCount];
 }

 private final Feature[] keyFeatures;
 {
  int fixedCount = defaultKeyFeatures.length;
  // Sized from the soft key table (12 entries), not from the nine nav keys, so every nav key index
  // fits.
  keyFeatures = new Feature[defaultSoftKeyFeatures.length];
 }

 AppEnvironment(FireboxApplicationManager applicationManager, Application app, ItemListener creationObserver, ItemIndexListener invocationListener, int features) {
  super(app, creationObserver, invocationListener);
  this.applicationManager = applicationManager;
  queueEntry = (TimerEventSource)applicationManager.getQueueManager().attachDevice(new TimerDispatcher(this), TimerListener.timerFamily);
 }
 @Override
 public boolean isReady() {
  return active;
 }
 @Override
 public void setStatus(boolean active, ApplicationStatus invocationStatus) {
  // Notifies the manager only on a real change, so repeated calls with the same value are silent.
  if (this.active != active) {
   this.active = active;
   applicationManager.notifyContextChanged(this, active, invocationStatus);
  }
 }
 @Override
 public int getMode() {
  return stateCode;
 }
 @Override
 public void setMode(int stateCode) {
  if (this.stateCode != stateCode) {
   this.stateCode = stateCode;
   applicationManager.notifyContextIndex(this, stateCode);
  }
 }
 @Override
 protected void onDetach() {
  super.onDetach();
  if (null != queueEntry) {
   applicationManager.getQueueManager().detachDevice(queueEntry);
   queueEntry = null;
  }
  applicationManager.notifyContextRemoved(this);
 }
 FireboxApplicationManager getApplicationManager() {
  return applicationManager;
 }

 @Override
 public Feature[] getItems() {
  Feature[] bundle;
  synchronized(softKeyBindings) {
   int bindingCount = softKeyBindings.length;
   bundle = new Feature[bindingCount];
   for (int i = 0; i < bindingCount; i++) {
    if (null != softKeyBindings[i]) {
     bundle[i]=softKeyBindings[i].getFeature();
    }else{
     bundle[i]=null;
    }
   }
  }
  return bundle;
 }
 /**
  * Set the Feature objects associated with the soft key buttons
  * @param bundle the array of features that will be associated with each soft key button in the order they are provided
  */
 @Override
 public void setItems(Feature[] bundle) {
  // Locks the old array; assigning a new one below means later callers lock a different object.
  synchronized(softKeyBindings) {
   for (int i=0; i<softKeyBindings.length; i++) {
     if (softKeyBindings[i] != null) {
         Feature f =softKeyBindings[i].getFeature();
         // Detaches listeners from outgoing menu items so replaced items stop calling back into
         // this application.
         if (f != null && f instanceof ListenerMenuItem) {
          ((ListenerMenuItem)f).setListener((ItemIndexListener)null);
         }
         softKeyBindings[i].detach();
     }
   }
   if (null==bundle) {
    bundle=new Feature[0];
   }
   int bindingCount = bundle.length;
   FeatureBinding[] binders = new FeatureBinding[bindingCount];
   for (int i = 0; i < bindingCount; i++) {
    Feature f=bundle[i];
    if (f != null && f instanceof ListenerMenuItem) {
      ((ListenerMenuItem)f).setListener(getListener());
     }
    // Null features stay as null slots, keeping feature positions aligned with soft key positions.
    binders[i]= (null==f) ? null : new FeatureBinding(this, f);
   }
   softKeyBindings = binders;
   applicationManager.refreshItems(this, false);
  }
 }
 /**
  * Gets the Feature associated with the standard keys
  */
 @Override
 public Feature getItem(KeypadKey keyType) {
  return getItem (keyType, true);
 }
 /**
  * Gets the Feature associated with the standard keys, optionally auto-creating the prototype if that feature's item has not been set
  */
 protected Feature getItem (KeypadKey keyType, boolean allocIfNull) {
  // A key missing from the table gives null and throws NullPointerException on unboxing.
  int i=((Integer)softKeyIndexByType.get(keyType)).intValue();
  Feature item=featureByType[i];
  if (null==item) {
   if (allocIfNull) {
    item = new RecordItem(keyType);
    item.setInvocationFlags(22);
    featureByType[i]=(RecordItem)item;
   }else{
    // The shared default is returned without being stored, so later getItem with allocation still
    // makes a per-instance item.
    item = defaultSoftKeyFeatures[i];
   }
  }
  return item;
 }
 /**
  * Sets or disables the feature associated with the standard keys
  */
 @Override
 public void setItem(KeypadKey keyType, Feature keyFeature) {
  int i=((Integer)softKeyIndexByType.get(keyType)).intValue();
  featureByType[i]=keyFeature;
 }
 /**
  * Gets the Features associated with the device navigation keys
  */
 @Override
 public Feature getStateItem(ButtonState keyType) {
  return getStateItem(keyType, true);
 }
 /**
  * Gets the Feature associated with the device state, optionally auto-creating the prototype if that feature's item has not been set
  */
 protected Feature getStateItem (ButtonState keyType, boolean allocIfNull) {
  int i=((Integer)keyIndexByType.get(keyType)).intValue();
  Feature item=keyFeatures[i];
  if (null==item) {
   if (allocIfNull) {
    item=new NavKeyFeature(keyType);
    keyFeatures[i]=(NavKeyFeature)item;
    keyFeatures[i].setInvocationFlags(12);
   }else{
    item=defaultKeyFeatures[i];
   }
  }
  return item;
 }
 /**
  * Sets the Feature associated with the device navigation key
  */
 @Override
 public void setStateItem(ButtonState keyType, Feature keyFeature) {
  int i=((Integer)keyIndexByType.get(keyType)).intValue();
  keyFeatures[i]=keyFeature;
 }

 /**
  * Gets the text item for the specified name
  */
 @Override
 public StatusLine getFeature(String name) {
  return new LabelItem(this,name);
 }

 /**
  * Gets the default text item for the soft key layout
  */
 @Override
 public StatusLine getDefaultFeature() {
  return currentEnvironmentState;
 }
 /**
  * Sets the Label feature to be used by the environment
  */
 @Override
 public void setFeature(StatusLine feature) {
  setFeatureTimeout(feature, 0);
 }
 /**
  * Sets the Label feature to be used by the environment for the specified timespan
  * @param timeout optionally designates a timespan after which the text of the default feature is cleared
  */
 @Override
 public void setFeatureTimeout(StatusLine feature, long timeout) {
  // Any pending clear is cancelled, so only the latest status line timeout applies.
  if (null != stateTimer) {
   stateTimer.cancel();
  }
  currentEnvironmentState = (LabelItem)feature;
  // A timeout of 0 or a null feature means the status line is never cleared automatically.
  if(null != feature && 0 != timeout){
   stateTimer = new SystemTimer(queueEntry,timeout,1,null);
  }
  else {
   stateTimer = null;
  }
  //Notify the application manager that the status may have changed
  applicationManager.updateSoftkeys(this, currentEnvironmentState);
 }
 @Override
 public void timerFired(SystemTimer source) {
  StatusLine statusLine = getDefaultFeature();
  if (null != statusLine) {
   // Clears the text of whatever status line is current when the timer fires, not necessarily the
   // one it was started for.
   statusLine.setText(null);
  }
 }
 @Override
 public void timerCanceled(SystemTimer timer) {
 }
 @Override
 public void onSoftKeyBound(FeatureBinding itemHandle) {
  applicationManager.showNotification(this,itemHandle);
 }
 @Override
 public void onSoftKeyUnbound(FeatureBinding itemHandle) {
  applicationManager.hideNotification(this,itemHandle);
 }
 @Override
 public String toString(){
  return getApplication().toString() + " Environment";
 }
 /**
  * Provide a copy of the soft key bindings to clients
  * @return soft key bindings array
  */
 FeatureBinding[] getSoftKeyBindings(){
  // Copies the array so callers cannot change this environment's slots; the bindings themselves
  // are shared.
  FeatureBinding[] retArray = new FeatureBinding[softKeyBindings.length];
  for(int i=0; i< softKeyBindings.length; i++){
    retArray[i] = softKeyBindings[i];
  }
  return retArray;
 }

}
