package cip.dir;

import cip.app.Feature;
import callagent.CallRecord2;
import callagent.CallType;
import cip.comp.ComponentModel;
import cip.g3.display.R2d;
import cip.g3.display.SkinResources;
import cip.menu.SoftKey;
import cip.l10n.Phrases;
import cip.pool.TimeUtil;

class CallDetailsPage extends ComponentModel implements cip.menu.Labeled
{
  // Initialized data
  private String callType;
  private CallRecord2 callRecord;
  private String statusText;     // Status text for current page.


  // ///////////////////////////////////////////////////////////////////////////
  //  Constructors & destructors
  // ///////////////////////////////////////////////////////////////////////////

  /**
   * The constructor
   * 
   * @param name the name of the popup
   * @param parent the feature that generated this
   */
  public CallDetailsPage(String name, 
                         String statusText, 
                         Feature parent, 
                         CallRecord2 record,
                         String type)
  {
    super(name, parent);
    
    this.statusText = statusText;
    
    // Set data.
    callRecord = record;
    callType = type;

    setFullData(this);
  }

  // ///////////////////////////////////////////////////////////////////////////
  //  Public member functions
  // ///////////////////////////////////////////////////////////////////////////  
  /**
   * Selection menu
   * 
   * @param feature the feature
   */
  @Override
  protected void onItemSelected(Feature feature, int changeState)
  {
    if (feature.getData().equals(SoftKey.CLOSE))
      removeMe();
  }
  
  /**
   * Sets the buttons on this screen
   */
  protected void setButtons()
  {
    Feature[] ret = new Feature[3];
    ret[0] = null;
    ret[1] = null; 
    ret[2] = SoftKey.createButton(SoftKey.CLOSE, 2058);
    ret[2].setEnabled(true);
    
    setDynamicFeatures(ret);
  }

  /**
   * Sets up the title, the buttons and the status.
   */
  @Override
  protected void onSetup()
  {
    setTitle(Phrases.getPhrase(876));

    setButtons();

    setStatus(createStatus(statusText));
  }

  @Override
  protected void onTerminate()
  {
    
  }
  
  /**
   * A method for constructing the text to the details popup.
   * 
   * @return Returns a text
   */
  public String buildDetailsText()
  {
    String buf;
    StringBuffer temp = new StringBuffer();
   
    // Clean up the data.
    String primaryName = callRecord.getDisplayName();
    String primaryNumber = callRecord.getDisplayNumber();     
    
    String primaryNumberDirectional = callRecord.getDisplayNumber();
    String displayName = callRecord.getDisplayName();
    String remoteName = callRecord.getRemoteName();
    String localName = callRecord.getLocalName();
   
    boolean isPrimaryReversed = false;
    boolean isSecondaryReversed = false;

    // The reverse checks only run for the default locale, and both flags stay false otherwise.
    if (SkinResources.isDefaultLocale())
    {
      String rName = R2d.getDisplayString(primaryNumberDirectional);
      String lName = R2d.getDisplayString(primaryName);
      
      // Is the string unchanged by reversing?
      if (rName.equals(primaryNumberDirectional))
        isPrimaryReversed = true;
        
      // Is the string unchanged by reversing?
      if (lName.equals(primaryName))
        isSecondaryReversed = true;
    }
      
    //  create  formatted display numberDirectional
    //  one by one for the 2 numbers
    //
    // Format the description and number together   

    // Set up the title.
    if(primaryNumberDirectional.equals(""))
    {
      // With no number, the display name is used alone and no bidi marks are added.
      primaryNumberDirectional = displayName;
    }
    else
    {
      primaryNumberDirectional =
        (isPrimaryReversed ? '\u202a' + primaryNumberDirectional + '\u202c' : primaryNumberDirectional) +                  
        (SkinResources.isDefaultLocale() ? ("\u202a (" + displayName + ")" + 
         '\u202c') : (" (" + displayName + ")"));
    }
    
    // Set up the subtitle.
    if(primaryName.equals(""))
    {
      // With no name, the subtitle falls back to the bare number.
      primaryName = primaryNumber;
    }
    else
    {
      primaryName =
        (isSecondaryReversed ? '\u202a' + primaryName + '\u202c' : primaryName) +               
        (SkinResources.isDefaultLocale() ? ("\u202a (" + primaryNumber + ")" + 
         '\u202c') : (" (" + primaryNumber + ")"));
    }
    
    // Fall back to the remote id.
    if (remoteName.equals(""))
      remoteName = callRecord.getRemoteId();
    
    // Construct the full start time of the call.
    String startTime = TimeUtil.formatRelativeDate(callRecord.getStartTime());
    
    // Construct "To: number" OR "From: number"
    if(callType.equals("device.calls.placed") || 
        (callType.equals("device.calls.intercom") && localName.equals(CallType.OUTBOUND.toString())))
    {
      buf = Phrases.PHRASE_320.format(primaryNumberDirectional);            
      temp.append(buf + "\n");              
      buf = Phrases.PHRASE_318.format(remoteName);
      temp.append(buf + "\n");
    }
    else
    {
      buf = Phrases.PHRASE_318.format(primaryName);

      temp.append(buf + "\n");              
      buf = Phrases.PHRASE_320.format(remoteName);
      temp.append(buf + "\n");    
    }
    
    temp.append(startTime + "\n");
    
    // Add the routing number.           
    String routingNumber = null;
    
    // Missed calls never show a routing line. An empty remote number shows a placeholder phrase,
    // and "hidden" suppresses the line.
    if(callType.equals("device.calls.missed") == false)
    {    
      // Set the correct routing number.
      if (callRecord.getRemoteNumber().equals(""))
        routingNumber = Phrases.getPhrase(879);
      else if (callRecord.getRemoteNumber().equals("hidden"))
        routingNumber = null;
      else
        routingNumber = callRecord.getRemoteNumber();        
    
      if(routingNumber != null)
      {
        buf = Phrases.getPhrase(877);
        temp.append(buf + " " + routingNumber + "\n");
      }
    }
 
    return temp.toString();
  }
  
  /**
   * @return the details text
   */
  @Override
  public String getLabel6()
  {
    // The text is rebuilt on every call, so it follows any change in the record.
    return buildDetailsText();
  }

  /**
   * Resumes the page.
   */
  @Override
  protected void onResume(int index)
  {
    super.onResume(index);
  }

  /**
   * Suspends the page.
   */
  @Override
  protected void onSuspend()
  {
    super.onSuspend();
  }

  /**
   * Empty pause method
   */
  @Override
  public void onPause()
  {
  }

  /**
   * Empty unpause method
   */
  @Override
  public void onUnpause()
  {
  }
}
