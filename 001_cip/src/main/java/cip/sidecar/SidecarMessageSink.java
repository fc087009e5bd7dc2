/*
 * Receiving end of the sidecar message path: turns each message built by SidecarMessenger back
 * into the matching SidecarControl call on the wrapped target. sinkMessage hands off to a static
 * dispatch. Dispatch compares the message family with SidecarControl.factory, casts, then switches
 * on the message id. These ids mirror the ones SidecarMessenger assigns, so a change on one side
 * needs the same change on the other.
 */
package cip.sidecar;

import cip.sys.Message;
import cip.sys.MessageSink;

public final class SidecarMessageSink implements MessageSink {

    public SidecarMessageSink(SidecarControl pSink) {
        target = pSink;
    }

    @Override
    public void sinkMessage(Message message) {
        dispatch(target, message);
    }

    private static void dispatch(SidecarControl target, Message pMsg) {
        // Messages of any other family are ignored without logging. SidecarMessage ids not listed
        // below, such as 10 to 15, also fall through with no action.
        if (pMsg.getFamily().getId() == SidecarControl.factory.getId()) {
            SidecarMessage msg = (SidecarMessage) pMsg;
            switch (pMsg.getID()) {
            // Id 1 reads label and the three flags, which only the text constructor sets.
            case 1:
                target.showText(msg.moduleId, msg.label, msg.enabled,
                        msg.muted, msg.highlighted);
                break;

            case 21:
                target.hiliteText(msg.moduleId);
                break;

            case 2:
                target.showIcon(msg.moduleId, msg.callAgent, msg.portIndex,
                        msg.portValue);
                break;

            case 3:
                target.clearDisplay(msg.moduleId);

                break;
            // Ids 4, 5, 19 and 20 read no fields, matching the two-argument constructor their
            // sender uses.
            case 4:
                target.reset();
                break;

            case 5:
                target.refresh();
                break;

            // Ids 6 to 9 and 16 to 18 all read the single value field filled by the int
            // constructor.
            case 6:
                target.setLamp(msg.moduleId, msg.value);
                break;
            case 7:
                target.setAudio(msg.moduleId, msg.value);
                break;
            case 8:
                target.setLcdColor(msg.moduleId, msg.value);
                break;
            case 9:
                target.setContrast(msg.moduleId, msg.value);
                break;
            case 16:
                target.setBrightness(msg.moduleId, msg.value);
                break;
            case 17:
                target.setPowerState(msg.moduleId, msg.value);
                break;

            case 18:
                target.drawLine(msg.moduleId, msg.value);
                break;

            case 19:
                target.startCallbackWait();
                break;

            case 20:
                target.cancelCallbackWait();
                break;

            }
        }
    }

    private final SidecarControl target;
}
