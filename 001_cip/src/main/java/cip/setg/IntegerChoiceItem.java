/*
 * Shows an integer setting as one of three phrases, chosen by the row index IndexMath derives from
 * its value.
 */
package cip.setg;

import cip.app.Feature;
import cip.l10n.Phrases;
import cip.props.IntegerProperty;

/** Integer Choice. Shows a low, medium or high label for the value.
 *
 */
public class IntegerChoiceItem extends NumericEntryScreen
{
	IntegerChoiceItem( String p_name, String p_label, String p_helptext, String p_offpage, 
					   Feature previous, boolean property3State )
	{
	    super( p_name, p_label,  p_helptext, p_offpage, previous, property3State );
	}

	@Override
	public String getDisplayValue()
	{
	    // The bound setting must be an IntegerProperty for this cast.
	    IntegerProperty localProperty = (IntegerProperty) getSettingProperty();
	    String label ="";
	    if( localProperty != null )
	    {
	        int lower = 0;
	        lower = IndexMath.getRowIndex( localProperty.getValue() );
	        // Rows 0, 2 and 1 each pick their own phrase. Any other row, or a missing property,
	        // gives the empty label.
	        if( lower == 0 )
	        {
	        	label = Phrases.getPhrase( 773 ) ;
	        }
	        else if( lower == 2 )
	        {
	        	label = Phrases.getPhrase( 772 );
	        }
	        else if( lower == 1 )
	        {
	        	label = Phrases.getPhrase( 854 );
	        }
	    }
	   	
	    return label ;
	}
}
