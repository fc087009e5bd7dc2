/*
 * Turns pointer callbacks into messages posted to the queue sink, tagged with the DEFAULT_LISTENER
 * family and with this dispatcher as source. Each message carries a short code: 0 press, 1
 * release, 2 move, 3 cancel. Press and release add the pointer id boxed as an Integer and then the
 * point, move adds only the point and cancel adds nothing.
 */
package cip.g3.display;

import cip.sys.MessageHandler;
import cip.sys.MessageSink;
import cip.sys.MessageWithParams;

public final class GraphicEventDispatcher extends MessageHandler
        implements GraphicEvents {

    /*-----------------------------[Constructors]------------------------------*/
    public GraphicEventDispatcher(MessageSink queueSink) {
        super(queueSink);
    }

    /*-------------------------------[methods]---------------------------------*/
    @Override
    public void onPress(int pointerId, Point p) {
        getSink().sinkMessage(
                new MessageWithParams(DEFAULT_LISTENER, this,
                (short) 0,
                new Integer(pointerId), p));
    }


    @Override
    public void onRelease(int pointerId, Point p) {
        getSink().sinkMessage(
                new MessageWithParams(DEFAULT_LISTENER, this,
                (short) 1,
                new Integer(pointerId), p));
    }


    @Override
    public void onMove(Point p) {
        getSink().sinkMessage(
                new MessageWithParams(DEFAULT_LISTENER, this,
                (short) 2, p));
    }


    @Override
    public void onCancel() {
        getSink().sinkMessage(
                new MessageWithParams(DEFAULT_LISTENER, this,
                (short) 3));
    }
}
