/*
 * Stores an integer audio-path selection for the ringer, speaker or microphone property. A
 * validator restricts the value to INTERNAL, EXTERNAL or INTERNAL_EXTERNAL. toString chooses a
 * localized phrase from the selection together with the property's name.
 */
package cip.mmgr;

import cip.l10n.Phrases;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.ValidatorIF;

public final class AudioPathProperty extends IntegerProperty
{

  public static final String RINGER_PROPERTY_NAME = "device.settings.mediamanager.audiopath.ringer";
  public static final String SPEAKER_PROPERTY_NAME = "device.settings.mediamanager.audiopath.speaker";
  public static final String MIC_PROPERTY_NAME = "device.settings.mediamanager.audiopath.mic";
  // Channel selection modes.
  
  public static final int INTERNAL = 1;
  public static final int EXTERNAL = 2;
  public static final int INTERNAL_EXTERNAL = 3;
  
  public AudioPathProperty()
  {
    this(INTERNAL);
  }
  
  public AudioPathProperty(int initialSelection )
  {
    // The validator casts the value to Integer and accepts only 1 through 3.
    setValidator( new ValidatorIF ( ) {
      
      public boolean isValid(Property property, Object value) {
      
        return ( ((Integer)value).intValue() >= INTERNAL )   && 
               ( ((Integer)value).intValue() <= INTERNAL_EXTERNAL );
      }});
    
    // An initial selection outside 1 to 3, such as 0 or 4, is rejected by the validator, so the
    // property falls back to INTERNAL.
    if(!setValue( initialSelection ))
    {
      setValue( INTERNAL );
    }
    
  }
  
  public int getClassVersion()
  {
    return 2;
  }

  public String toString()
  {
    // Phrase 879 is kept for any combination of name and value not handled below. For example,
    // EXTERNAL on the mic property keeps it, because that case has no mic branch.
    StringBuffer ret = new StringBuffer(Phrases.getPhrase(879));
    
    String propertyName = this.getName();
    
    switch (getValue())
    {
     case INTERNAL:
    	if(propertyName.equals(RINGER_PROPERTY_NAME) || propertyName.equals(SPEAKER_PROPERTY_NAME))
    	{
    		ret = new StringBuffer(Phrases.getPhrase(650));
    	}
    	else if(propertyName.equals(MIC_PROPERTY_NAME))
    	{	
    	  ret = new StringBuffer(Phrases.getPhrase(648));
    	}
    	break;
      case EXTERNAL:
    	if(propertyName.equals(RINGER_PROPERTY_NAME) || propertyName.equals(SPEAKER_PROPERTY_NAME))
    	{
      	  ret = new StringBuffer(Phrases.getPhrase(651));
    	}
        break;
      case INTERNAL_EXTERNAL:
    	 if(propertyName.equals(RINGER_PROPERTY_NAME) || propertyName.equals(SPEAKER_PROPERTY_NAME))
    	 {	
    		ret = new StringBuffer(Phrases.getPhrase(677));
    	 }
    	 else if(propertyName.equals(MIC_PROPERTY_NAME))
    	 {	
      	   ret = new StringBuffer(Phrases.getPhrase(649));
    	 }
        break;
    }
    return ret.toString();
  }
}
