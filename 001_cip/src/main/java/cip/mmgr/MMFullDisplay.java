/*
 * Shows media state on a full display: an audio-route icon, a stream icon and a volume slider,
 * each in its own reserved prompt area, and sets media key lamps. setValue binds the display to
 * the features held in a MediaManagerModelInformation, and each later change arrives at
 * featureChanged, which either sets a lamp or updates one route or the slider. An update stores
 * the graphic to show and requests the matching reservation; PromptListener applies it when the
 * reservation is granted, or at once when the reservation is already active. The route updates use
 * the icon reservations made in onInitialize, so that call has to come first.
 */
package cip.mmgr;

import cip.app.Feature;
import cip.app.FeatureManager;
import cip.comp.IndexedValue;
import cip.comp.ObservableValue;
import cip.g3.display.AnimatedGraphic;
import cip.g3.display.DisplayWindow;
import cip.g3.display.FullDisplay;
import cip.g3.display.Point;
import cip.g3.display.SkinResources;
import cip.g3.display.SliderGraphic;
import cip.g3.display.TouchContainer;
import cip.g3.userio.InputManager;
import cip.logger.LogLevel;
import cip.sys.Reservation;
import cip.sys.ReservationListener;
import cip.sys.SystemManager;

public class MMFullDisplay extends FullDisplay implements FeatureManager
{
    public MMFullDisplay(IndexedValue model, Feature skin) 
    {
        super(model, skin);
        // The media key lamps follow their features from the start, before the display opens.
        this.inputManager = (InputManager)
            SystemManager.getService(InputManager.class).getInterface(InputManager.class);
    }
   
    @Override
    protected void refreshFrame()
    {

    }
    
    @Override
    protected void onPause()
    {

    }

    @Override
    protected void onResume()
    {

    }
    
    @Override
    protected void onEnter()
    {

    }
    
    @Override
    protected void disableEvents()
    {

    }
    
    /**
     * Binds the display to a new set of features; data must be a MediaManagerModelInformation, or
     * the cast throws ClassCastException. The three output features take this display as primary
     * listener and the four inputs take it as manager, and featureChanged handles their changes.
     * Only the off-hook entry may be null; the other six are used directly.
     */
    @Override
    public void setValue(Object data)
    {
        MediaManagerModelInformation modelInformation = (MediaManagerModelInformation) data;
        sliderFeature = (SliderFeature) modelInformation.getSpeakerInfo();
        sliderFeature.setPrimaryListener(this);
        
        audioPathFeature = (AudioPathFeature) modelInformation.getMuteInfo();
        audioPathFeature.setPrimaryListener(this);
        
        streamFeature = (ServicesStreamFeature) modelInformation.getHeadsetInfo();
        streamFeature.setPrimaryListener(this);
        
        feature3Input = (InputFeature) modelInformation.getVolumeUpInfo();
        feature3Input.setManager(this);
        
        feature1Input = (InputFeature) modelInformation.getVolumeDownInfo();
        feature1Input.setManager(this);
        
        feature2Input = (InputFeature) modelInformation.getOnHookInfo();
        feature2Input.setManager(this);
        
        optionalInput = (InputFeature) modelInformation.getOffHookInfo();
        if (optionalInput != null)
            optionalInput.setManager(this);
    }
    
    /**
     * Reserves the two icon areas and the text area, all with promptListener and the argument 16.
     * In the default locale the left-named component feeds rightIcon and the right-named one feeds
     * leftIcon; in any other locale the names match, so the two icons swap sides by locale.
     */
    @Override
    protected void onInitialize()
    {
        if (SkinResources.isDefaultLocale())
        {
            this.rightIcon = SystemManager.getComponent("application.prompt.icon.left").reserve(this.promptListener, 16);            
            this.leftIcon = SystemManager.getComponent("application.prompt.icon.right").reserve(this.promptListener, 16);            
        }
        else
        {
            this.leftIcon = SystemManager.getComponent("application.prompt.icon.left").reserve(this.promptListener, 16);            
            this.rightIcon = SystemManager.getComponent("application.prompt.icon.right").reserve(this.promptListener, 16);            
        }
        
        this.promptText = SystemManager.getComponent("application.prompt.text").reserve(this.promptListener, 16);        
        this.inputManager = (InputManager)
            SystemManager.getService(InputManager.class).getInterface(InputManager.class);
    }
    
    /**
     * Each item is checked for null because onInitialize or createRenderer may never have run.
     * Lamp 2 is then set with the same arguments featureChanged uses for an inactive
     * feature2Input.
     */
    @Override
    protected void releaseItems()
    {
        if (promptText != null)
            promptText.release();
        if (leftIcon != null)
            leftIcon.release();
        if (rightIcon != null)
            rightIcon.release();
        if (previewRenderer != null)
            previewRenderer.dispose();
        if (inputManager != null)
            inputManager.lightLamp(6, 2, 1, 0);
    }

    /**
     * State 0 clears the graphic and withdraws the left icon request. A non-zero state that
     * matches none of the four known states keeps whatever graphic was stored before, and that
     * graphic is then shown.
     */
    private void updateAudioRoute()
    {
        if (audioPathFeature.getState() == 0)
        {
            this.audioRoute = null;
            leftIcon.setRequested(false);
        }
        else
        {
            if (audioPathFeature.getState() == AudioPathFeature.HANDSET_STATE.intValue())
                this.audioRoute = SkinResources.iconHandset;
            else if (audioPathFeature.getState() == AudioPathFeature.HEADSET_STATE.intValue())
                this.audioRoute = SkinResources.iconHeadset;
            else if (audioPathFeature.getState() == AudioPathFeature.SPEAKER_STATE.intValue())
                this.audioRoute = SkinResources.iconSpeaker;
            else if (audioPathFeature.getState() == AudioPathFeature.EXT_SPEAKER_STATE.intValue())
                this.audioRoute = SkinResources.iconSpeakers;

            // When the icon is already shown, calling onGranted directly swaps in the new animation
            // without a second request.
            if (leftIcon.isActive())
                promptListener.onGranted(leftIcon, leftIcon.getQueue());
            else
                leftIcon.setRequested(true);
        }
    
    }
    
    /**
     * Follows the same scheme as updateAudioRoute, using the stream state and the right icon: 0
     * clears and withdraws, the four known states pick a graphic, and any other state keeps the
     * previous one.
     */
    private void updateStreamRoute()
    {
        if (streamFeature.getState() == 0)
        {
            this.streamRoute = null;
            rightIcon.setRequested(false);
        }
        else
        {
            if (streamFeature.getState() == ServicesStreamFeature.RX_ONLY.intValue())
                this.streamRoute = SkinResources.iconStreamingRx;
            else if (streamFeature.getState() == ServicesStreamFeature.TX_ONLY.intValue())
                this.streamRoute = SkinResources.iconStreamingTx;
            else if (streamFeature.getState() == ServicesStreamFeature.RX_TX.intValue())
                this.streamRoute = SkinResources.iconStreamingRxTx;
            else if (streamFeature.getState() == ServicesStreamFeature.VIEO.intValue())
                this.streamRoute = SkinResources.iconVideo;

            if (rightIcon.isActive())
                promptListener.onGranted(rightIcon, rightIcon.getQueue());
            else
                rightIcon.setRequested(true);
        }
    }
    
    /**
     * When the slider is disabled before the prompt is reserved, there is no request to withdraw.
     */
    private void updateSlider()
    {
        // An existing renderer is first moved to the current value, so that a redraw shows the new
        // level.
        if (this.sliderFeature.isEnabled())
        {
            if (previewRenderer != null)
                previewRenderer.setValue(this.sliderFeature.getCurrentValue());
        
            if (promptText != null)
            {   
                // An active prompt is redrawn at once; otherwise the renderer is built when the
                // listener hears of the grant through onGranted.
                if (promptText.isActive())
                    createRenderer();
                else 
                    promptText.setRequested(true);
            }
        }
        else // disable
        {
            if (promptText != null)
                promptText.setRequested(false);
        }
    }
    
    /**
     * Creates the slider renderer on the prompt's drawing area, or
     * refreshes the one already created.
     */
    final void createRenderer()
    {
        if (promptText == null)
            return; // the prompt may not have been created yet
        // The trace text is built only when INFO is enabled, so otherwise the concatenation costs
        // nothing.
        if (TraceDefaults.checkLevel(LogLevel.INFO))
            TraceDefaults.traceInterface.info(getClass().getName(), "?", "volume slider shown: level "
                + sliderFeature.getCurrentValue() + " of " + sliderFeature.getEndValue());
        // The prompt's queue is the DisplayWindow it draws in; if it is another kind of queue, the
        // cast throws.
        DisplayWindow window = (DisplayWindow) promptText.getQueue();
        TouchContainer drawInfo = window.getDrawInfo();
        // The renderer is built once, from the slider's start, end and current values at that
        // moment, and after that it is only redrawn. PromptListener sets it back to null when the
        // prompt request changes, so the next call builds a fresh one.
        if (previewRenderer == null)
        {
            previewRenderer = new SliderGraphic(this, 
                drawInfo, 
                SkinResources.menuCopyBounds,
                SkinResources.screenBuffer, 
                Point.ORIGIN,
                sliderFeature.getStartValue(),
                sliderFeature.getEndValue(),
                sliderFeature.getCurrentValue());
        } // new renderer
        else
        {
            previewRenderer.isVisible();
            previewRenderer.redraw();
        } // resetting the renderer
    }
    
    /**
     * Sources are matched with equals against the bound features in a fixed order, and
     * optionalInput sets no lamp here. Before setValue runs, those fields are null and never
     * match. For inputs the first lamp argument is always 6, the second is 3, 1 or 2 per key, and
     * the third is 2 while the feature is STATE_ACTIVE and 1 otherwise. The last case accepts only
     * the exact ObservableValue class, not subclasses.
     */
    @Override
    public void featureChanged(Feature source)
    {
        if (source.equals(feature3Input))
        {        
            inputManager.lightLamp(6, 3, 
                (source.getState() == InputFeature.STATE_ACTIVE.intValue()) ? 
                2 : 1, 0);
        }
        else if (source.equals(feature1Input))
        {
            inputManager.lightLamp(6, 1, 
                (source.getState() == InputFeature.STATE_ACTIVE.intValue()) ? 
                2 : 1, 0);
        }
        else if (source.equals(feature2Input))
        
        {   
            inputManager.lightLamp(6, 2, 
                (source.getState() == InputFeature.STATE_ACTIVE.intValue()) ? 
                2 : 1, 0);
        }
        else if (source.equals(audioPathFeature))
        {
            updateAudioRoute();
        }
        else if (source.equals(sliderFeature))
        {
            updateSlider();
        }
        else if (source.equals(streamFeature))
        {
            updateStreamRoute();
        }
        else if (source.getClass().equals(ObservableValue.class))
        {
            // A null value keeps the current bindings; a non-null value rebinds them through
            // setValue.
            if (((ObservableValue)source).getValue() != null)
                setValue(((ObservableValue)source).getValue());
        }
    }

    private InputFeature feature3Input;
    private InputFeature feature1Input;
    private InputFeature feature2Input;
    private InputFeature optionalInput;
    private InputManager inputManager;
    private AudioPathFeature audioPathFeature;
    private SliderFeature sliderFeature;
    private ServicesStreamFeature streamFeature;


    /**
     * One listener serves all three reservations and tells them apart by comparing against the
     * fields below.
     */
    private ReservationListener promptListener = new PromptListener(this);

    /**
     * Chosen by the route updates and read by PromptListener.onGranted; null while the matching
     * state is 0.
     */
    AnimatedGraphic audioRoute;
    AnimatedGraphic streamRoute;
   
    /**
     * Package-private so that PromptListener can compare and use them; null until onInitialize.
     */
    Reservation rightIcon;
    Reservation leftIcon;
    Reservation promptText;
    
    /**
     * Created on demand by createRenderer; PromptListener disposes and clears it when the prompt
     * request changes.
     */
    SliderGraphic previewRenderer;

}
