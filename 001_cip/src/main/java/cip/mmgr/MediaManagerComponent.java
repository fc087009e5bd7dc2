package cip.mmgr;

import cip.comp.ComponentBase;
import cip.comp.ComponentController;
import cip.comp.DefaultControl;
import cip.comp.ObservableValue;
import cip.setg.DefaultSettingsSupplier;

/**
 * Component that connects the media manager model with its full display view.
 */
class MediaManagerComponent extends ComponentBase
{
    /**
     * Creates a new instance of the MediaManagerComponent.
     */
    public MediaManagerComponent(MediaManager port)     
    {
        // Only the controller is passed here; the model and view are set below, once the shared
        // value exists.
        super(null, null, new ComponentController("MediaManager"), port, null);
        
        // The same ObservableValue is given to both the model and the display; this is how a new
        // value reaches MMFullDisplay.featureChanged and triggers setValue.
        ObservableValue feature1Action = new ObservableValue(
            "", false, 0, null);
        MediaManagerModel portModel = 
            new MediaManagerModel(feature1Action, port);
        setModel(portModel);
        
        setView(new MediaManagerView(new DefaultControl(
            new MMFullDisplay(DefaultSettingsSupplier.INSTANCE, feature1Action))));
        
        model = (MediaManagerModel) this.getModel();
        
        // The controller is linked only after setModel and setView have run, so it gets the final
        // objects.
        controller5 = this.getController();
        controller5.setModel(this.getModel());
        controller5.setView(this.getView());
    }
        
    private MediaManagerModel model;
    
    private ComponentController controller5;
}
