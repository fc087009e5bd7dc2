/*
 * Pointer-event service: press and release carry a pointer id and a point, move carries only a
 * point, and DEFAULT_LISTENER is the family their messages use.
 */
package cip.g3.display;

import cip.sys.MessageFamily;
import cip.sys.Service;

public interface GraphicEvents extends Service {

    public static final MessageFamily DEFAULT_LISTENER = new WidgetFactory();

    public void onPress(int pointerId, Point p);

    public void onRelease(int pointerId, Point p);

    public void onMove(Point p);

    public void onCancel();
}
