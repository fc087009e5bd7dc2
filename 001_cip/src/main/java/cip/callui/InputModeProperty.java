package cip.callui;

import cip.props.IntegerProperty;

/**
 * Stores the dial input mode of the call UI.
 */
public class InputModeProperty extends IntegerProperty
{
	
    /**
     * Creates the property with mode 0.
     */
    public InputModeProperty()
    {
        setValue(0);
    }

      /**
       * Implements the getClassVersion method.
       *
       * @return The class version
       */
      @Override
      public int getClassVersion()
      {
          return 1;
      }
      
      /**
       * @return true if mode is below 1 
       */
      public boolean isDirectDial() {
          // Any value of 1 or more is not direct dial; zero and negative values are.
          if(getValue() >  0) {
        	  return false;
          }
          return true;  
      }
      
      public void setMode(int mode) {
    	  setValue(mode);
      }


}
