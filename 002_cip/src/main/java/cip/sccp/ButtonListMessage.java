/*
 * Decodes a button list for one line and hands the resulting feature buttons to the event
 * listener. decode reads three header ints, then count entries, each a label of width 16 followed
 * by a feature int. The feature int's low 16 bits pick a FeatureButton template, and bits 16–23
 * are used only when no case matches. execute runs after decode and reads the finished array.
 */
package cip.sccp;

import cip.app.Feature;
import cip.callagent.FeatureButton;

import java.io.IOException;
import java.util.ArrayList;

final class ButtonListMessage extends CcMessage
{
	private int lineId;
	private int count;
	private int flags;
    private Feature[] buttons;

	@Override
	void decode(MessageReader reader) throws IOException
	{
		lineId=reader.readInt();
		count=reader.readInt();
		flags=reader.readInt();
        // A negative count stops decoding before any entry is read. A count of 0 gives an empty
        // button array.
        if(count<0)
            throw new IOException("invalid button count "+count);
        ArrayList<Feature> list=new ArrayList<Feature>();
        FeatureButton type;
        for(int n=0;n<count;++n)
        {
            String label=reader.readString(16);
            int feature=reader.readInt();

            // For example, feature 0x00030000 has low bits 0, so the default case calls
            // forType(3).
            final int extension=(feature>>16) & 0xff;
            // For feature 0x00020005 the low bits are 5, which selects FORWARD_ALL, and the
            // extension value 2 is not used.
            switch(feature & 0xffff)
            {
                case 1: type=FeatureButton.LAST_NUMBER_REDIAL;break;
                case 2: type=FeatureButton.SPEED_DIAL;break;
                case 3: type=FeatureButton.HOLD;break;
                case 4: type=FeatureButton.TRANSFER;break;
                case 5: type=FeatureButton.FORWARD_ALL;break;
                case 6: type=FeatureButton.FORWARD_BUSY;break;
                case 7: type=FeatureButton.FORWARD_NO_ANSWER;break;
                case 8: type=FeatureButton.DISPLAY;break;
                case 9: type=FeatureButton.LINE;break;
                case 10: type=FeatureButton.T120_CHAT;break;
                case 11: type=FeatureButton.T120_WHITEBOARD;break;
                case 12: type=FeatureButton.T120_APPLICATION_SHARING;break;
                case 13: type=FeatureButton.T120_FILE_TRANSFER;break;
                case 14: type=FeatureButton.VIDEO;break;
                case 15: type=FeatureButton.VOICEMAIL;break;
                case 16: type=FeatureButton.ANSWER_RELEASE;break;
                case 17: type=FeatureButton.AUTO_ANSWER;break;
                case 18: type=FeatureButton.SELECT;break;
                case 19: type=FeatureButton.PRIVACY;break;
                case 20: type=FeatureButton.SERVICE_URL;break;
                case 21: type=FeatureButton.BLF_SPEED_DIAL;break;
                default: type=FeatureButton.forType(extension);break;
            }
            // Each entry gets a button of its own, named as its template, so setData and setLabel
            // change only this entry.
            Feature button=new FeatureButton(type.getLabel());
            // The whole feature int, extension bits included, is kept as the button's data. The
            // label read from the message replaces the template label.
            button.setData(new Integer(feature));
            button.setLabel(label);
            list.add(button);
        }
        buttons=list.toArray(new Feature[list.size()]);

	}
	@Override
	void execute()
	{
	    // With no listener set, the decoded buttons are dropped.
	    if(getEventListener() != null)
			getEventListener().onAppList(lineId,flags,buttons);
	}
}
