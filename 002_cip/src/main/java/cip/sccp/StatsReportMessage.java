/*
 * Answers a statistics request for a stream. decode reads a report id, a stream id and a flag.
 * execute fetches a peg array from the media manager and sends the values back on the shared
 * connection, in the extended form when hasBufferedData is true and in the basic form otherwise.
 * Nothing is sent when the peg array is null, and media-manager and system exceptions are only
 * logged.
 */
package cip.sccp;

import cip.mmgr.MediaManagerException;
import cip.mmgr.NativeStreamingStatProperty;
import cip.sys.SystemException;

import java.io.IOException;

final class StatsReportMessage extends CcMessage {



    private String reportId;

    private int streamId;

    private boolean isReport;

    

    void execute() {


        try {

            int trackingId = 0;
            // The channel count picks the pegs to read; a count of -1 makes it fall back to the
            // duplex mode value.
            trackingId = getMediaManager().getChannelCount();
            if (trackingId == -1) {
                trackingId = getMediaManager().getDuplexMode();
            }
            int[] ret = getMediaManager().getPegs(trackingId);
            if (ret != null) {
                if (getCcEvents().hasBufferedData()) {
                    // Pegs 47 to 55 fill a key=value string split by semicolons, with formatFloat
                    // given 0 or 1 as its second argument. The last entry uses error text 3, or
                    // 0.0 when that is null, and has no trailing semicolon.
                    String QRMextra = "MLQK" + "=" + NativeStreamingStatProperty.formatFloat(ret[49], 0) + ";"
                            + "MLQKav" + "=" + NativeStreamingStatProperty.formatFloat(ret[50], 0) + ";"
                            + "MLQKmn" + "=" + NativeStreamingStatProperty.formatFloat(ret[51], 0) + ";"
                            + "MLQKmx" + "=" + NativeStreamingStatProperty.formatFloat(ret[52], 0) + ";"
                            + "ICR" + "=" + NativeStreamingStatProperty.formatFloat(ret[54], 1) + ";"
                            + "CCR" + "=" + NativeStreamingStatProperty.formatFloat(ret[53], 1) + ";"
                            + "ICRmx" + "=" + NativeStreamingStatProperty.formatFloat(ret[55], 1) + ";"
                            + "CS" + "=" + ret[47] + ";"
                            + "SCS" + "=" + ret[48] + ";"
                            +"MLQKvr"+"="+(getMediaManager().getErrorText(3)==null?"0.0":getMediaManager().getErrorText(3));
                    CcMessage.getCcEvents().sendSetupExtended(reportId, streamId, isReport,
                            ret[2], ret[33], ret[1], ret[34], ret[6], ret[3], ret[15],QRMextra);

                } else {
                    // Both forms send the request fields followed by pegs 2, 33, 1, 34, 6, 3 and
                    // 15 in the same order; only the extended form adds the extra string.
                    CcMessage.getCcEvents().sendSetup(reportId, streamId, isReport,
                            ret[2], ret[33], ret[1], ret[34], ret[6], ret[3], ret[15]);

                }
            }

        } catch (MediaManagerException mmex) {
            SccpMessageFactory.logInfo(getClass().getName(), mmex.toString());


        } catch (SystemException ex) {
            SccpMessageFactory.logInfo(getClass().getName(), " closeEgressChannel" + ex.toString());
        }
    }

    

    

    void decode(MessageReader dis) throws IOException {
        reportId = dis.readString(24);
        streamId = dis.readInt();
        isReport = dis.readBoolean();

    }
}
