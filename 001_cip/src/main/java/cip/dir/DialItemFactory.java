package cip.dir;

import cip.comp.ApplicationProxy;
import cip.comp.Binding;
import cip.comp.ComponentController;
import cip.comp.DefaultControl;
import cip.comp.IndexedValue;
import cip.comp.Feature;
import cip.comp.ObservableValue;
import cip.menu.IdentifiedFeature;
import cip.setg.SettingsView;

/**
 * Builds the dial item screen for a directory entry.
 */
public final class DialItemFactory extends IdentifiedFeature
{
  /**
   * @return the type name of this factory
   */
  @Override
  protected String getTypeName()
  {
    return "DIALITEM"; //$NON-NLS-1$
  }

  /**
   * Builds a feature for a dial item. This adds a prompt and edit field as its parent.
   * 
   * @param data the view data
   * @param name the title
   * @param app the application reference
   * @param parent the parent value
   */
  @Override
  public Binding create(Object data, String name, ApplicationProxy app, ObservableValue parent)
  {
    IndexedValue appData = app.getAppContext();
    // Create the prompter object.
    EditDialog editField = new EditDialog(appData, parent, 0);

    // Build a view component.
    SettingsView settingsView = new SettingsView(new DefaultControl(editField));

    DirectoryEntryDialog prompt =
        new DirectoryEntryDialog(this.name, name, settingsView, ((LineItemData) data).key, parent);

    DirectoryRoot editAd =
        new DirectoryRoot(prompt, 
            settingsView,
            new ComponentController(this.name), app);

    return editAd;
  }
  
  /**
   * If not doing input the simple screen is returned
   *
   * @param appData appData
   * @param parent parent
   * @return Returns a renderer
   */
  @Override
  public Feature createRenderer(IndexedValue appData, ObservableValue parent)
  {
    // A line index of -1 marks a single-line entry, and any other value selects the multi-line
    // renderer.
    boolean isMultiLine = (((LineItemData) parent.getData()).lineIndex != -1);
    
    Feature item = new DirectoryScreen(this.name,appData,parent,isMultiLine);
    item.attachFeature(parent);
    
    return item;
  }

  /**
   * @return true
   */
  @Override
  public boolean isSingleton()
  {
    // Only one dial item screen exists at a time.
    return true;
  }
}
