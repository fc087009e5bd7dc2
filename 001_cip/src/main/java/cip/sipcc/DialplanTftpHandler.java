/*
 * Handles TFTP completions for the adapter. Until the server has been seen as up, the completion
 * of XMLDefault.cnf.xml decides between a config retry and starting the config download. Every
 * other completion is treated as a dial plan download. On success the file is given to the native
 * layer, copied to sip-dialplan.xml, and its version recorded. On a transfer error a status
 * message is added and the native layer reloads the stored copy.
 */
package cip.sipcc;

import cip.io.FileUtil;
import cip.io.FilePaths;
import cip.logger.LogLevel;
import cip.setg.StatusProperty;
import cip.sys.SystemManager;
import cip.l10n.Phrases;
import cip.tftp.TftpResponseListener;

import java.io.FileNotFoundException;

class DialplanTftpHandler implements TftpResponseListener {

    /**
     * Adapter whose tftpServerUp flag, dpDownloaded flag and dial plan version this handler
     * updates.
     */
    final SipCcAdapter adapter;

    DialplanTftpHandler(final SipCcAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Handles the result of a TFTP transfer.
     * @param srcFile
     * @param destFile
     * @param errorCode
     */
    @Override
    public void requestCompleted(final String srcFile, final String destFile, final int errorCode) {

        if (SipccLog.isLoggable(LogLevel.INFO)) {
            SipccLog.logger.log(getClass().getName(), " ",
                         "dpTftpRespHandler: errCode=" + errorCode + " srcFile="
                         + srcFile + " destFile=" + destFile);
        }
        

        // Only this file, and only while the server is not yet known to be up, acts as the server
        // probe. Once tftpServerUp is true, the same file name falls into the dial plan branch
        // below.
        if (adapter.tftpServerUp == false && srcFile.equals("XMLDefault.cnf.xml")) {
            // Error codes 0 and 2 both count as the server answering; any other code starts the
            // retry timer.
            if (errorCode != 0 && errorCode != 2) {
                adapter.mgmtHandler.startCfgRetryTimer();
            }
            else {
                adapter.tftpServerUp = true;
                adapter.mgmtHandler.startCfgDownload();
            }
            // Returns so that the probe file is never parsed as a dial plan.
            return;
        } else {

            if (errorCode == 0) {

                if (SipccLog.isLoggable(LogLevel.INFO)) {
                    SipccLog.logger.log(getClass().getName(), " ", "Actual File Path=" + FilePaths.resolvePath(destFile));
                }
                
                // ccSetDP loads the file and returns its version string; null means the native
                // parse failed.
                String currDpVer = NativeCC.ccSetDP(FilePaths.resolvePath(destFile));
                
                if (currDpVer != null) {

                    if (SipccLog.isLoggable(LogLevel.INFO)) {
                        SipccLog.logger
                                .log(getClass().getName(), " ",
                                     "dp ver got=" + currDpVer + " dp_len=" + currDpVer.length());
                    }
                    
                    try {
                        // A failed copy is only logged, and the download is still marked done
                        // below, because the native layer has already loaded the new plan.
                        FileUtil.copyFile(destFile, "sip-dialplan.xml");
                    
                    } catch (FileNotFoundException e) {
                        SipccLog.logger.err(getClass().getName(), " ",
                                     "storing dp to flash: could not copy " + FilePaths.resolvePath(destFile) +
                                    " To " + FilePaths.resolvePath("sip-dialplan.xml"));                
                        e.printStackTrace();
                    }

                    adapter.dpDownloaded = 1;
                    adapter.setCurrDpVer(currDpVer);
                }
                else {
                    SipccLog.logger.err(getClass().getName(), " ", "dpTftpRspHandler:error in parsing Dialplan");
                    // The literal string "null" is recorded as the version when no valid plan was
                    // parsed.
                    adapter.setCurrDpVer("null");
                }
            }
            else {

                ((StatusProperty) SystemManager.getPropertyManager().getProperty("device.settings.status.messages")).addTimestamped(Phrases.getPhrase(469) + " : " + srcFile);
                SipccLog.logger.err(getClass().getName(), " ",
                             "dpTftpRspHandler: TFTP err, failed to download dialplan: will" +
                            " revert to DP from flash");
                adapter.setCurrDpVer("null");
                // A failed transfer makes the native layer fall back to the copy saved by an
                // earlier success.
                NativeCC.ccSetDP(FilePaths.resolvePath("sip-dialplan.xml"));
            }
        }
    }

}
