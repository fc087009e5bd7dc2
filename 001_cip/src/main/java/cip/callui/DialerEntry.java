package cip.callui;

import cip.app.Feature;
import callagent.CallAgentSender2;
import callagent.CallEventSender3;
import cip.comp.ObservableValue;
import cip.sys.SystemManager;

/**
 * Holds the data of a call entry
 */
public class DialerEntry extends ObservableValue
{
    private CallAgentSender2 callData;
    private CallEventSender3 callSource;
    private String text = "";
    private String label;
    private Feature[] features;
    private String callNumber;
    private boolean muted;
    /**
     * index number of the call
     */
    private int index;
    private boolean hidden;
    private boolean held;
    private boolean secured;
    
    /**
     * Constructor 
     * @param caption
     * @param callData
     * @param callSource
     * @param callNumber
     * @param index
     */
    public DialerEntry(String caption, CallAgentSender2 callData, CallEventSender3 callSource, String callNumber, int index)
    {
        // The caption is handed to ObservableValue; the label is kept separately through setLabel.
        super(caption, true, 0, null);
        this.callData = callData;
        this.callSource = callSource;
        this.callNumber = callNumber;
        this.index = index;
    }
    
    /**
     * Action the underlying feature for the call while the help manager is active
     */
    @Override
    public void invoke()
    {
        // The underlying feature runs only while a help manager exists and is active; otherwise
        // invoking does nothing.
        if (SystemManager.getHelpManager() != null && SystemManager.getHelpManager().isShowing())
        {
        	((Feature)super.getData()).invoke();
        }
    }

    /**
     * Action the call with a dynamic property.
     */
    @Override
    public void performInvoke(int dynamicProperty)
    {
    	// The dynamic property is ignored.
    	invoke();
    }
    
    /**
     * Save the call text for later retrieval
     * @param text the text to save
     * @param notify whether to notify observers of the change
     */
    public void setText(final String text, boolean notify)
    {
        this.text = text;
        
        // Observers hear of the change only when notify is true, so batched updates can defer
        // notification.
        if (notify) changed();
    }
    
    public String getText()
    {
        return (text);
    }
    
    /**
     * The parameter order differs from the field order; check each argument when calling.
     */
    public void setFlags(boolean isMuted, boolean isHidden, boolean isHeld, boolean isSecured)
    {
        this.held = isHeld;
        this.secured = isSecured;
        this.muted = isMuted;
        this.hidden = isHidden;
    }
    
    boolean isMuted()
    {
        return muted;
    }
    
    boolean isHidden()
    {
        return hidden;
    }
    
    boolean isHeld()
    {
        return held;
    }
    
    boolean isSecured()
    {
        return secured;
    }
    
    public CallAgentSender2 getCallData()
    {
        return (callData);
    }
    
    public CallEventSender3 getCallSource()
    {
    	return callSource;
    }
    
    /**
     * Set the label of this entry
     * @param label
     */
    public void setLabel3(String label)
    {
        this.label = label;
    }
    
    /**
     * @return the label of this entry
     */
    public String getStatusText()
    {
        return label;    
    }

    /**
     * Save the feature array for later retrieval
     * @param features
     */
    public void setFeatures(Feature[] features)
    {
        // The array is kept as given, so later changes to it are visible to callers of
        // getFeatures.
        this.features = features;
    }
    
    /**
     * @return the features array for this call 
     */
    public Feature[] getFeatures()
    {
        return (this.features);
    }
    
    
}
