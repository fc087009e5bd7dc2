/*
 * Decodes a media id, flags, a call id pair, a mode and exactly nine parameter ints in that order,
 * then passes them to the multimedia service's miscCommand. Media manager and system errors are
 * logged and not rethrown.
 */
package cip.sccp;

import cip.mmgr.MediaManagerException;
import cip.sys.SystemException;

import java.io.IOException;

final class MediaRequestMessage extends CcMessage
{
    private int mediaId;
    private int flags;
    private int mode;
    private int[] parameters= new int[9];

    @Override
    void decode(MessageReader reader) throws IOException
    {
        mediaId= reader.readInt();
        flags= reader.readInt();
        callHandle= reader.readIdPair();
        mode= reader.readInt();

        for(int n=0; n < parameters.length; ++n)
        parameters[n]= reader.readInt();
    }
    @Override
    void execute()
    {
		try
		{
			getMultiMedia().miscCommand(mediaId, flags, callHandle, mode, parameters);
		}
		catch(MediaManagerException mme)
		{
			SccpMessageFactory.logInfo(getClass().getName(), mme.toString());
		}
		catch(SystemException se)
		{
			SccpMessageFactory.logInfo(getClass().getName(), " miscCommand" + se.toString());
		}
    }
}
