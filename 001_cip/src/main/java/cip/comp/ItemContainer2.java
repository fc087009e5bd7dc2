/*
 * Service interface for a container whose items are inserted, removed, selected and read using
 * AppState keys, with index access and a value setter.
 */
package cip.comp;

import cip.app.AppState;

public interface ItemContainer2 extends cip.sys.Service {
    public void insertItem(cip.app.AppState item, Object data);
    public void removeItem(cip.app.AppState item);
    public void setItemSelected(AppState feature, boolean selected);
    public Object getItemValue(AppState feature);
    public Object getItem(int i);
    public void setValue(Object value);
}
