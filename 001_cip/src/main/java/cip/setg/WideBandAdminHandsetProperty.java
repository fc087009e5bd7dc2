package cip.setg;

import cip.l10n.Phrases;
import cip.mmgr.MediaManager;
import cip.props.IntegerProperty;

/**
 * Manages wideband capabilities for handset audio paths.
 * 
 * Wideband may be forced on or off, or left to the manufacturing bit.
 */
public final class WideBandAdminHandsetProperty extends IntegerProperty
{
   /**
    * Instantiate a {@link cip.props.Property} defaulting to mode 0
    * (determined by the manufacturing bit).
    */
   public WideBandAdminHandsetProperty()
   {
      this(0);
   }

   /**
    * Create a {@link cip.props.Property} with a given value.
    * @param i the new wideband mode
    */
   public WideBandAdminHandsetProperty(int i)
   {
      super(i);
   }

   /**
    * Determine whether the GUI indicates that wideband is enabled.
    * @return true, if the GUI settings indicates wideband is enabled.
    */
   public boolean isWideBandEnabled()
   {
      switch (getValue())
      {
         // Mode 0 defers to the manufacturing bit reported by MediaManager.
         case 0: //If Value determined by MediaManager (mfg bit)
            return MediaManager.isMfgBitWidebandHandsetEnabled();
         case 1://If Value is "Always"
            return true;
         case 2://If Value is "Never"
            return false;
         // Any value outside 0 to 2 counts as disabled, unlike mode 0.
         default:
            return false;
      }
   }

   /**
    * Create and return a localized presentation string (cip phrase) of the
    * current setting.
    * 
    * @return a localized presentation string (cip phrase) of the current setting.
    */
   public String toString()
   {
      String toString;
      switch (getValue())
      {
         case 0: //If Value determined by MediaManager (mfg bit)
            toString = Phrases.getPhrase(931);
            break;
         case 1://If Value is "Always"
            toString = Phrases.getPhrase(772);
            break;
         case 2://If Value is "Never"
            toString = Phrases.getPhrase(773);
            break;
         // Out-of-range values show the same phrase as mode 0 here, even though isWideBandEnabled
         // treats them as disabled.
         default:
            toString = Phrases.getPhrase(931);
            break;
      }

      return toString;
   }


   /**
    * Handle wideband mode update.
    * 
    * @param wbMode
    *           The updated wideband mode value
    * @return {@code true} if the mode changed.
    */
   public boolean setWideBandMode(int wbMode)
   {
      boolean changeProcessed = false;

      // An unchanged value is neither set nor committed, so no change is processed.
      if (getValue() != wbMode)
      {
         setValue(wbMode);
         commit();
         changeProcessed = true;
      }

      return changeProcessed;
   }
}
