/*
 * Drives the five physical soft key buttons from an ordered array of FeatureBindings and pages
 * through them when there are more bindings than buttons. setSoftKeyBindingsWithHelp stores the
 * bindings and, when they changed, calls setCurrentSoftKeyIndex. That method fills the buttons
 * from the current page and places a more key, whose selection comes back to onItemSelected to
 * advance the page. Button events reach onSoftKey through a sink attached to the system queue, and
 * URIs such as Key:Soft1 are replayed as a press and release of that button. Any page but the
 * first starts a timer that returns to the first page when it fires; release undoes what the
 * constructor attached.
 */
package cip.app;

import cip.comp.SystemProvider;
import cip.g3.display.R2d;
import cip.g3.display.SkinResources;
import cip.g3.display.SurfaceSet4;
import cip.g3.display.TouchContainer;
import cip.g3.userio.ButtonCode;
import cip.g3.userio.InputManager;
import cip.g3.userio.SoftKeyMessageSink;
import cip.l10n.Phrases;
import cip.logger.LogLevel;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.PropertyException;
import cip.sys.MessageHandler;
import cip.sys.MessageQueueManager;
import cip.sys.Service;
import cip.sys.SystemManager;
import cip.sys.SystemTimer;
import cip.sys.TimerDispatcher;
import cip.sys.TimerEventSource;
import cip.sys.TimerListener;
import cip.pool.CallHandleArrayList;
import cip.pool.ValueHolder;

import java.util.Hashtable;
import java.util.Vector;

final class SoftkeyManager implements SoftKeyListener, ItemIndexListener, cip.g3.userio.SoftKeyListener, IPropertyListener, cip.push.UriListener, TimerListener {
 /**
  * Milliseconds a later page stays up before timerFired returns to page 0; zero means no timer is
  * started. propertyChanged overwrites it, starting in the constructor.
  */
 private long moreKeyTimeoutMs_ = 5 * 1000; // five seconds
 // Map of Soft key names and each soft key index
 private static final Hashtable keyIndexMap = new Hashtable();
 private final static String[] softKeyNames = {
  "Key:" + "Soft1",
  "Key:" + "Soft2",
  "Key:" + "Soft3",
  "Key:" + "Soft4",
  "Key:" + "Soft5"
 };
 static {
  // Maps each soft key URI to its 1-based button number, so Key:Soft3 maps to 3, which onSoftKey
  // turns into array slot 2.
  for (int i = 0; i < softKeyNames.length; i++) {
   keyIndexMap.put(softKeyNames[i], new Integer(i+1));
  }
 }
 /**
  * Set when the stored bindings must be redrawn; setSoftKeyBindingsWithHelp clears it again once
  * the redraw is done.
  */
 private boolean softKeysDirty = false;
 private final MessageQueueManager systemQueue;
 private final SoftKeyButton[] softKeys_;
 /**
  * Full binding list across all pages, indexed by position; trailing nulls don't count toward the
  * page total.
  */
 private FeatureBinding[] currentSoftKeyBindings_ = new FeatureBinding[0];
 private SurfaceSet4 currentSoftKeyHelp_;
 private final NotificationManager softKeyEnvironment_;
 private final NamedValue moreKeyListener_;
 private final cip.g3.userio.SoftKeyListener userInputListener_;
 private final cip.push.UriListener pushListener_;
 private final TimerEventSource systemTimerListener_;
 private final InputManager inputManager_;
 /**
  * Binding for the more key, reused on every page that needs one.
  */
 private final FeatureBinding moreKeySoftKey_;
 /**
  * Index into currentSoftKeyBindings_ of the first binding shown; 0 means the first page.
  */
 private int currentSoftKeyIndex_;
 private SystemTimer moreKeyTimer;
 private CallHandleArrayList pushSubscriptions_ = new CallHandleArrayList();
 private final ListenerMenuItem moreKeyCommand_;

 SoftkeyManager(SystemProvider __systemContainer) {
  systemQueue = __systemContainer.getSystemHandle();
  TouchContainer rootWindow = R2d.getRootWindow();
  int __length = getSoftKeyCount();
  softKeys_ = new SoftKeyButton[__length];
  for (int i = 0; i < __length; i++) {
   softKeys_[i] = new SoftKeyButton(__systemContainer, this, rootWindow, i);
   softKeys_[i].setAlpha(R2d.getDisplayFlags());
  }

  // Use the property manager to determine how long to wait before switching key display
  try {
    // Adding the listener and then calling propertyChanged directly loads the current timeout now
    // and tracks later changes; if the property is missing, the 5 second default stays.
    Property keyTime = SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.morekeytimer");
    keyTime.addListener(this);
    propertyChanged(keyTime);
  } catch (PropertyException pe) {
    if (AppLogging.isLoggable(LogLevel.ERROR))
    AppLogging.logger.logTrace(getClass().getName(), "?", pe.toString());
  }

  String moreKeyPhase = Phrases.getPhrase(591);
  // The more key is an ordinary item whose selection comes back to onItemSelected. It is bound
  // through this manager, so its bind and unbind reach onSoftKeyBound and onSoftKeyUnbound.
  moreKeyCommand_ = new ListenerMenuItem(moreKeyPhase, true, 0, null);
  moreKeyCommand_.setInvocationFlags(2);
  moreKeyCommand_.setListener(this);
  moreKeySoftKey_ = new FeatureBinding(this, moreKeyCommand_);

  String yesPhrase = Phrases.getPhrase(341);
  // Item that showMoreKeyMenu shows for 3 seconds when a key that is not actionable is pressed.
  moreKeyListener_ = new NamedValue(yesPhrase, 5);

  softKeyEnvironment_ = (NotificationManager)SystemManager.getService(NotificationManager.class).getInterface(NotificationManager.class);
  inputManager_ = (InputManager)SystemManager.getService(InputManager.class).getInterface(InputManager.class);
  // The input manager is handed the queue-attached sink rather than this object, so soft key
  // events come back to onSoftKey by way of the system queue.
  userInputListener_ = (cip.g3.userio.SoftKeyListener)systemQueue.attachDevice(new SoftKeyMessageSink(this), cip.g3.userio.SoftKeyListener.FAMILY);
  inputManager_.setSoftKeyListener(userInputListener_);
  // Timer messages for the more key timer.
  systemTimerListener_ = (TimerEventSource)systemQueue.attachDevice(new TimerDispatcher(this), TimerListener.timerFamily);
  pushListener_ = (cip.push.UriListener)systemQueue.attachDevice(new cip.push.UriListenerSink(this), cip.push.UriListener.family);
  //listen for the URI of each soft key, i.e. "Key:Soft1"
  for (int i = 0; i < getSoftKeyCount(); i++) {
    // One registration for each key name; release unregisters them.
    pushSubscriptions_.add(new cip.push.UriRegistration(pushListener_, softKeyNames[i]));
  }
 }

 /**
  * Each listener is removed from its source before its sink is detached from the system queue, and
  * the more key timer is stopped before the timer sink is detached.
  */
 void release() {
  for (int i = 0; i < currentSoftKeyBindings_.length; i++) {
   if (null != currentSoftKeyBindings_[i]) {
    currentSoftKeyBindings_[i].detach();
   }
  }

  for (int i = 0; i < softKeys_.length; i++) {
   if (null != softKeys_[i]) {
    softKeys_[i].dispose();
   }
  }
  inputManager_.removeSoftKeyListener(userInputListener_);
  systemQueue.detachDevice((MessageHandler)userInputListener_);
  stopMoreKeyTimer();
  systemQueue.detachDevice(systemTimerListener_);
  ValueHolder items = pushSubscriptions_.iterator();
  while (items.hasValue()) {
   cip.push.UriRegistration reg = (cip.push.UriRegistration)items.getValue();
   reg.unregister();
  }
  systemQueue.detachDevice((MessageHandler)pushListener_);

  try {
   SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.morekeytimer").removeListener(this);
  } catch (PropertyException pe) {
   if (AppLogging.isLoggable(LogLevel.ERROR))
    AppLogging.logger.logTrace(getClass().getName(), "?", pe.toString());
  }
 }

 /**
  * Fixed at five, matching softKeyNames and the buttons built in the constructor.
  */
 public int getSoftKeyCount() {
  return 5;
 }

 @Override
 public synchronized void onSoftKeyBound(FeatureBinding item) {
  // Unregistered bindings are ignored. For a registered one, the invocation id set by
  // setCurrentSoftKeyIndex is its button slot, so that button is cancelled and redrawn.
  if (item.isRegistered()) {
   final int i = item.getInvocationId();
   SoftKeyButton key = softKeys_[i];
   key.cancel();
   key.refresh();
  }
 }

 /**
  * Set the soft key bindings and help.
  * Mapping to Soft key button is done here
  * Graphics is handled inside  SetItem()
  * @param bindings
  * @param help
  */
 public synchronized void setSoftKeyBindings(FeatureBinding[] bindings, SurfaceSet4 help) {
   // Help index 0 is what the more key references.
   setSoftKeyBindingsWithHelp(bindings, help, 0);
 }


 /**
  * Set the soft key bindings and help along with the part of the help for the <more> key to reference
  * Mapping to Soft key button is done here
  * Graphics is handled inside  SetItem()
  * @param bindings
  * @param help
  * @param helpIndex - index into the help that the more key should reference
  */
 public synchronized void setSoftKeyBindingsWithHelp(FeatureBinding[] bindings, SurfaceSet4 help, int helpIndex) {
   // Any new help forces a redraw. Otherwise a redraw is needed when the array length changes or
   // when any position holds a binding that differs from the stored one.
   if(null != help){
    currentSoftKeyHelp_ = help;
    softKeysDirty = true;
   }else if(null == currentSoftKeyBindings_ || null == bindings || currentSoftKeyBindings_.length != bindings.length){
    //The bindings are different in size, so there's going to need to be a repaint
    softKeysDirty = true;
   }else{
    //Look through the bindings, and check for equality
    for(int i=0; i < bindings.length; i++){
     if((null!=currentSoftKeyBindings_[i] && !currentSoftKeyBindings_[i].equals(bindings[i])) 
       || (null == currentSoftKeyBindings_[i] && null != bindings[i])){
      //Found a difference! Invalidate
      softKeysDirty = true;
      break;
     }
    }
   }
   // Redraw path: cancel every button, adopt the new array, and force page 0 so that paging starts
   // over.
   if(softKeysDirty){
    //cancel SoftKeyButton for refresh for the first time        
    for (int i = 0; i < softKeys_.length; i++) {
     softKeys_[i].cancel();
    }    
    currentSoftKeyBindings_ = bindings;
    setCurrentSoftKeyIndex(0, true);
    softKeysDirty = false;
    moreKeyCommand_.setHelpIndex(helpIndex);
   }else{
    //Assign the indices to the pre-existing item
    for(int i=0; i < bindings.length; i++){
     // Unchanged lists: each new binding takes the slot id of the equal stored one and replaces
     // it, so buttons keep their place without a redraw. A non-null new binding always has a
     // non-null stored partner here, because a change from null to a binding marks the list dirty.
     if(null != bindings[i]){
      bindings[i].setInvocationId(currentSoftKeyBindings_[i].getInvocationId());
      currentSoftKeyBindings_[i] = bindings[i];
     }
    }
   }
 }

 /**
  * Shows the page of soft key bindings starting at the given index.
  * Normal behaviour is to have more key switch back to the first page.
  * @param softKeyIndex
  * @param force
  */
 public void setCurrentSoftKeyIndex(int softKeyIndex, boolean force) {
   // Any page but the first starts, or restarts, the timer that brings the first page back.
   if (0 == softKeyIndex) {
    stopMoreKeyTimer();
   }
   else {
    startMoreKeyTimer();
   }
   int arrayCount = softKeys_.length;
   int softkeyCount_ = countBoundSoftKeys();
   // An index past the last bound binding falls back to a forced first page; when nothing is
   // bound, any index is kept.
   if ((softKeyIndex >= softkeyCount_) && (0 != softkeyCount_)) {
    if (AppLogging.isLoggable(LogLevel.WARN))
     AppLogging.logger.logError(getClass().getName(), "?", "invalid index " + softKeyIndex + " specified while setting the current softkey index");

    softKeyIndex = 0;
    force = true;
   }
   if (force || currentSoftKeyIndex_ != softKeyIndex) {
    currentSoftKeyIndex_ = softKeyIndex;
    int i = 0, j = currentSoftKeyIndex_;
    boolean moreKey = true;
    // The more key is left off only on the first page when every binding fits on the buttons; each
    // later page keeps it so the cycle can return. Example: 7 bindings at index 0 gives 7 > 5, so
    // 4 bindings plus the more key; at index 4, bindings 4, 5 and 6 show, with an empty fourth
    // slot and the more key.
    if ((softkeyCount_ - currentSoftKeyIndex_) <= arrayCount) {
     if (0 == currentSoftKeyIndex_) {
      //Getting to the end of the soft key bindings,
      //no need for the more key any more
      moreKey = false;
     }
    }
    if (moreKey) {
     arrayCount--;
    }
    // When this returns true, slots are filled from the last button down and the more key goes to
    // button 0; otherwise slots are filled left to right and the more key takes the first slot
    // after the bindings.
    boolean layoutReversed = SkinResources.isDefaultLocale();
    while (i < arrayCount) {
     SoftKeyButton skb;
     if (layoutReversed) {
      skb = softKeys_[(getSoftKeyCount()-1) - i];
     } else {
      skb = softKeys_[i];
     }
     // The binding leaving this button gets id -1 before the new one takes the button, so that ids
     // only name slots in current use.
     FeatureBinding kf = skb.getItem();
     if (null != kf) {
      kf.setInvocationId(-1);
     }
     FeatureBinding fb;
     if (j < softkeyCount_) {
      fb = currentSoftKeyBindings_[j++];
      if (null != fb) {
       if (layoutReversed) {
          // A binding's invocation id is its physical button slot, which onSoftKeyBound uses to
          // find the button.
          fb.setInvocationId((getSoftKeyCount()-1) - i);
       } else {
          fb.setInvocationId(i);
       }
      }
     }
     else {
      fb = null;
     }
     skb.setItem(fb, currentSoftKeyHelp_, false);
     i++;
    }
    if (moreKey) {
     SoftKeyButton skb;
     if (layoutReversed) {
      skb = softKeys_[0];
      moreKeySoftKey_.setInvocationId(0);
     } else {
      skb = softKeys_[arrayCount];
      moreKeySoftKey_.setInvocationId(arrayCount);
     }
     skb.setItem(moreKeySoftKey_, currentSoftKeyHelp_, true);
    }
   }
   //Notify the all the application features that they have been activated
   Service[] features = SystemManager.getApplicationManager().getFeatures();
   for(int j=0; j< features.length; j++){
    ((TextListener)features[j]).onActivate();
   }

 }

 @Override
 public synchronized void onSoftKey(int buttonId, ButtonCode keyCode) {
  String rxId = null;
  // Entry and exit are traced at INFO level through logWarning, sharing the same prefix.
  if (AppLogging.isLoggable(LogLevel.INFO)) {
   StringBuffer sb = new StringBuffer("processSoftkey ");
   sb.append(buttonId);
   sb.append(keyCode == ButtonCode.PRESS ? " DOWN " : (keyCode == ButtonCode.RELEASE) ? " UP " : (keyCode == ButtonCode.HOLD) ? " REPEAT " : " RELEASE ");
   rxId = sb.toString();
   String stat = rxId + "IN";
   AppLogging.logger.logWarning(getClass().getName(), "?", stat);
  }
  // buttonId is 1-based, as keyIndexMap gives it; button 1 is softKeys_[0].
  SoftKeyButton key = softKeys_[buttonId-1];
  if (key.hasItem()) {
   if (key.isActionable()) {
    if (keyCode == ButtonCode.PRESS) {
     key.press();
    }else if (keyCode == ButtonCode.RELEASE) {
     key.release();
    }else if (keyCode == ButtonCode.REPEAT) {
     key.cancel();
    }else if (keyCode == ButtonCode.HOLD) {
     key.longPress();
    }
   }else if(keyCode == ButtonCode.PRESS){
     //A press on a key that is not actionable shows a timed notice instead.
     showMoreKeyMenu();
   }
  }
  if (AppLogging.isLoggable(LogLevel.INFO)) {
   String stat = rxId + "OUT";
   AppLogging.logger.logWarning(getClass().getName(), "?", stat);
  }
 }

 void showMoreKeyMenu() {
   softKeyEnvironment_.showTimed(moreKeyListener_,3000L);
 }

 /**
  * Counts bindings up to the last non-null one: [a, null, b, null, null] gives 3, since only
  * trailing nulls are dropped; an empty array gives 0.
  */
 private int countBoundSoftKeys() {
  int __softkeyCount = currentSoftKeyBindings_.length;
  for (int i = currentSoftKeyBindings_.length - 1; i >= 0 && currentSoftKeyBindings_[i] == null; i--) {
    __softkeyCount--;
  }
  return __softkeyCount;
 }

 void startMoreKeyTimer() {
  // Each call restarts the full timeout; with a zero timeout, no timer is left running.
  stopMoreKeyTimer();
  if (0 != moreKeyTimeoutMs_) {
    moreKeyTimer = new SystemTimer(systemTimerListener_, moreKeyTimeoutMs_, 1, null);
  }
 }

 private void stopMoreKeyTimer() {
  if (null != moreKeyTimer) {
   moreKeyTimer.cancel();
   moreKeyTimer = null;
  }
 }

 @Override
 public void onSoftKeyUnbound(FeatureBinding item) {
  // An unbound binding re-arms the timer on later pages, so the page stays up for a fresh full
  // timeout.
  if (currentSoftKeyIndex_ == 0) {
    //No more key timer is needed on the first page
    stopMoreKeyTimer();
  }else{
     startMoreKeyTimer();
  }
 }

 @Override
 public void timerFired(SystemTimer source) {
  // Clears every button, then asks for page 0 unforced, so nothing is redrawn if page 0 already
  // shows.
  for (int i = 0; i < softKeys_.length; i++) {
   if (null != softKeys_[i]) {
    softKeys_[i].cancel();
   }
  }
  setCurrentSoftKeyIndex(0, false);
 }

 @Override
 public void timerCanceled(SystemTimer timer) {}

 @Override
 public void invokeUriWithPriority(String uri, int messagePriority, cip.push.PendingRequest response) {
 }

 @Override
 public void invokeUri(String uri, cip.push.PendingRequest response) {
  int softKeyIndex;
  boolean existsProperty = true;
  // A recognised key name is replayed as a press and then a release, each also posted to the input
  // manager with the 1-based number.
  if (uri.startsWith("Key:Soft")) {
   Integer indexI = (Integer)keyIndexMap.get(uri);
   if (null == indexI) {
    existsProperty = false;
   }
   else {
    softKeyIndex = indexI.intValue();
    onSoftKey(softKeyIndex, ButtonCode.PRESS);
    inputManager_.postEvent(softKeyIndex);
    onSoftKey(softKeyIndex, ButtonCode.RELEASE);
    inputManager_.postEvent(softKeyIndex);
   }
  }
  // Result code 0 with Success, or 1 with Invalid URI when a Key:Soft name has no mapping.
  response.addEntry(uri, existsProperty?"Success":"Invalid URI", existsProperty?0:1);
 }

 @Override
 public void onItemSelected(Feature item, int value) {
  // Advances by one page of four bindings (five buttons less the more key) and wraps to the first
  // page at the end: with 7 bindings, 0 goes to 4, then 8 ≥ 7 goes back to 0.
  int softKeyIndex=currentSoftKeyIndex_+softKeys_.length-1;
  int softkeyCount_ = countBoundSoftKeys();
  if (softKeyIndex >= softkeyCount_) {
   softKeyIndex=0;
  }
  setCurrentSoftKeyIndex(softKeyIndex, false);
 }
 
 Feature[] getFeatures(){
  if(null == softKeys_){
   if (AppLogging.isLoggable(LogLevel.WARN))
   AppLogging.logger.logError(getClass().getName(), "?", "SOFTKEYS NOT DEFINED FOR THIS APP");
  }

  Vector fb = new Vector();
  Feature[] features = null;
  synchronized(softKeys_){
   // In button order, a button adds NULL_FEATURE when getItem is null, and adds its bound feature
   // when hasItem is true.
   for(int i=0; i< softKeys_.length; i++){
    if(softKeys_[i].getItem() == null){
    fb.addElement(Feature.NULL_FEATURE);
    }
    if(softKeys_[i].hasItem()){
     fb.addElement(softKeys_[i].getItem().getFeature());
    }
   }
   features = new Feature[fb.size()];
   fb.copyInto(features);
  }
  return features;
 }

 @Override
 public void propertyChanged(Property property) {
    long requestedKeyTimeMs = 0;
    boolean errorProperty = true;
    // The property is in seconds. A value of 0, or 5 through 30, is kept, so 12 gives 12000 ms,
    // while 3 or 31 falls back to 5000 ms with a warning.
    int requestedKeyTimeSecs =  ((IntegerProperty)property).getValue();
    // Accept 0 (no timer) or 5 to 30 seconds
    if ((requestedKeyTimeSecs <= 30) && ((requestedKeyTimeSecs >= 5) || (requestedKeyTimeSecs == 0))) {
      errorProperty = false;
      requestedKeyTimeMs = requestedKeyTimeSecs * 1000;
    }
    if (errorProperty) {
      requestedKeyTimeMs = (long)5000; // 5 seconds
      if (AppLogging.isLoggable(LogLevel.WARN))
      AppLogging.logger.logError(getClass().getName(), "?", "RECEIVED INVALID MORE SOFTKEY TIMER");
    }
    moreKeyTimeoutMs_ = requestedKeyTimeMs;
 }

 @Override
 public void propertyAdded(Property property) {
 }

 @Override
 public void propertyRemoved(Property property) {
 }
}
