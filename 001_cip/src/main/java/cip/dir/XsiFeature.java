/*
 * Opens and draws the directory entry items of a list of line entries. create nests an edit dialog
 * in a default control and a non-closable view. It then builds a directory entry dialog for the
 * entry's key and a detail frame whose controller carries the feature's name. createRenderer draws
 * each row as a selectable item, flagged by whether it has a line index.
 */
package cip.dir;

import cip.comp.ApplicationProxy;
import cip.comp.Binding;
import cip.comp.ComponentController;
import cip.comp.DefaultControl;
import cip.comp.IndexedValue;
import cip.comp.ObservableValue;
import cip.comp.Feature;
import cip.menu.IdentifiedFeature;

/**
 * This feature represents the
 * directory entry items of a
 * list of line entries.
 *
 */
public final class XsiFeature extends IdentifiedFeature {
    
	@Override
	protected String getTypeName() {
		return "XSI";
	}
	
	@Override
	public boolean accepts(Object data) {
		return false;
	}
	
	@Override
	public boolean isAvailable() {
		return true;
	}

	@Override
	public Binding create(Object data,String name,ApplicationProxy container,ObservableValue batch) {
		NonClosableView displayComponent = null;
		DirectoryEntryDialog view = null;
		Binding directoryLeaf = null;
		// The application context supplies the draw info for the edit dialog.
		IndexedValue drawInfo = container.getAppContext();
		// most basic view
		EditDialog viewComponent = new EditDialog(drawInfo, batch, 0) ;
		// non-closable view
		displayComponent = new NonClosableView(
				new DefaultControl(viewComponent));
		// name/number item
		view = new DirectoryEntryDialog(this.name,name,displayComponent,((LineItemData) data).key, batch);
		// The frame and the dialog share one display component.
		directoryLeaf = new DirectoryDetailFrame(view,
		        displayComponent, new ComponentController(this.name),container);
		return directoryLeaf;
    }
	
	@Override
	public Feature createRenderer(IndexedValue drawInfo,ObservableValue batch) {
	    // A line index of -1 marks a speed-dial entry; for example, rows built by
	    // CallDirectoryList carry indexes 0, 1 and up, so they render as on-line.
	    boolean isOnLine = ((LineItemData) batch.getData()).lineIndex != -1;
		Feature p = new SelectableItem(name,drawInfo,batch,isOnLine);
		// The item is attached to the batch after it is built.
		p.attachFeature(batch);
		return p;
	}
	
}
