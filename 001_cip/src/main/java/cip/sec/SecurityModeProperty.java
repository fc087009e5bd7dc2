package cip.sec;

import cip.l10n.Phrases;
import cip.props.IntegerProperty;
import cip.sys.SystemManager;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Stored modes are 1 to 3, with 0 treated as 1; native modes are this value minus one, e.g. 3 maps
 * to 2, and anything else maps to 0.
 */
public class SecurityModeProperty extends IntegerProperty {

   /**
    * Constructor; sets property to mode 1 (default).
    */
   public SecurityModeProperty() {
      setValue( 1 );
   }

   /**
    * Tests the setting of the property against a value.
    * 
    * @param value - the value to compare with.
    * @return true if the setting matches the value parameter.
    */
   public boolean matches( int value ) {
      boolean retVal = false;

      if ( value == this.getValue() ) retVal = true;
      // 0 matches the default mode 1
      else if ( value == 0 && this.getValue() == 1 )
         retVal = true;

      return retVal;
   }

   private int toNativeMode( int mode ) {
      switch ( mode ) {

      case 2:
         return 1;
      case 3:
         return 2;
      default:
         return 0;
      }
   }

   /**
    * Sets the security property mode. Does so in the NativeSecurity
    * module.
    * 
    * @param value - the mode to set.
    */
   public void setMode( int value ) {

      // 0 is stored as the default mode 1
      if ( value == 0 )  value = 1;

      this.setValue( value );

      // in system state 3, go through the security service
      if ( SystemManager.getSystemState() == 3 ) {
         ( ( SecurityService ) SystemManager.getService( SecurityService.class )
                  .getInterface( SecurityService.class ) ).setSecureMode( toNativeMode( value ) );
      }
      // else call native module directly
      else {
         NativeSecurity.setSecureMode( toNativeMode( value ) );
      }
   }

   /**
    * Display text of the current security mode.
    */
   @Override
   public String toString() {

      // User presentation
      String display = "";

      switch ( getValue() ) {
      case 1:
         {
            display = Phrases.getPhrase( 730 );
            break;
         }
      case 2:
         {
            display = Phrases.getPhrase( 731 );
            break;
         }
      case 3:
         {
            display = Phrases.getPhrase( 732 );
            break;
         }
      }
      return display;
   }

   @Override
   public void readAttributes( DataInput in ) throws IOException {
   	// Reading goes through setMode, so loading a stored value also pushes it to the native module.
   	setMode( in.readInt() );
   }

   @Override
   public void writeAttributes( DataOutput out ) throws IOException {
   	out.writeInt( getValue() );
   }

   /**
    * Integer representation of the current security mode.
    */
   public int getMode() {
   	return getValue();
   }

   @Override
   public int getClassVersion() {
   	return 3;
   }

}
