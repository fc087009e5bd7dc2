package cip.g3.userio;

/**
 * Container for lamp state values. This class is not intended for application code.
 */

class NativeLampStateValues 
{
         
/**
 * Private so the class cannot be instantiated; it only holds values.
 */
private NativeLampStateValues(){
	 //This is a container Class
  }

         
      }
