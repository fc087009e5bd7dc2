/*
 * Keeps graphics in a Hashtable keyed by AppState id and frees them on request. Freeing goes by
 * exact class: a CipImage is invalidated, an AnimatedGraphic is disposed and anything else is
 * simply dropped. removeItem always frees the value, while setItemSelected frees it only when
 * fDeleteValue is true.
 */
package cip.g3.display;

import cip.app.AppState;
import cip.comp.ItemContainer2;

import java.util.Enumeration;
import java.util.Hashtable;

final class GraphicRegistry implements ItemContainer2 {

    final Hashtable objects = new Hashtable();

    /*--[Methods]--------------------------------------------------------------*/
    void reset() {
    }

    /**
     * Frees every value before emptying the table.
     */
    void clearAll() {
        Enumeration e = objects.elements();
        while (e.hasMoreElements()) {
            setValue(e.nextElement());
        }

        objects.clear();
    }

    /*--[ItemContainer2 methods]-----------------------------------------------*/
    @Override
    public void insertItem(AppState owner, Object toInsert) {
        // Hashtable.put replaces an existing entry for the same id without freeing the old value.
        put(owner.getId(), toInsert);
    }

    private void put(int stateId, Object toInsert) {
        objects.put(new Integer(stateId), toInsert);
    }

    @Override
    public void removeItem(AppState owner) {
        remove(owner.getId(), true);
    }

    @Override
    public void setItemSelected(AppState owner, boolean fDeleteValue) {
        remove(owner.getId(), fDeleteValue);
    }

    /**
     * An id with no entry changes nothing.
     */
    private void remove(int stateId, boolean fDeleteValue) {
        Integer key = new Integer(stateId);

        if (objects.containsKey(key)) {
            Object tmp = objects.get(key);
            if (fDeleteValue) {
                setValue(tmp);
            }

            objects.remove(key);
        }
    }

    @Override
    public void setValue(Object toInsert) {
        if (toInsert.getClass() == CipImage.class) {
            ((CipImage) toInsert).invalidate();
        } else if (toInsert.getClass() == AnimatedGraphic.class) {
            ((AnimatedGraphic) toInsert).dispose();
        }
    }

    @Override
    public Object getItemValue(AppState owner) {
        return getItem(owner.getId());
    }

    @Override
    public Object getItem(int owner) {
        return objects.get(new Integer(owner));
    }
}
