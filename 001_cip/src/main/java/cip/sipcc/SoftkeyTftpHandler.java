/*
 * Handles completion of a soft key file TFTP download for FeatureKeyHandler. If the file arrives
 * and processFile returns 0, the downloaded set becomes active and two extra key sets are added.
 * If processing fails, the default set is used. If the transfer fails, a status message is added
 * and the version is reset. The screen is refreshed on every path.
 */
package cip.sipcc;

import cip.l10n.Phrases;
import cip.logger.LogLevel;
import cip.setg.StatusProperty;
import cip.sys.SystemManager;
import cip.tftp.TftpResponseListener;

class SoftkeyTftpHandler implements TftpResponseListener {

    /**
     * Handler whose downloaded sets, definitions, active set and version this listener updates.
     */
    final FeatureKeyHandler featureHandler;

    SoftkeyTftpHandler(final FeatureKeyHandler featureHandler) {
        this.featureHandler = featureHandler;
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
            SipccLog.logger.log(this.getClass().getName(), " ", "tftpRequest(): errCode=" + errorCode
                    + " srcFile=" + srcFile + " destFile=" + destFile);
        }

        if (errorCode == 0) {

            // processFile fills dnldSets and dnldDefs from the file and returns 0 on success.
            if (featureHandler.processFile(destFile, featureHandler.dnldSets, featureHandler.dnldDefs) == 0) {

                // downloaded set
                featureHandler.activeSet = 2;

                if (SipccLog.isLoggable(LogLevel.DEBUG)) {
                    SipccLog.logger.dbg(this.getClass().getName(), " ", "activeSet changed to Downloaded set");
                }
                
                // The no-backspace and call preservation sets are added only after a successful
                // parse, and to the downloaded sets only.
                featureHandler.addNoBkSpKeySet(featureHandler.dnldSets, featureHandler.dnldDefs);
                featureHandler.addCallPreservationSet(featureHandler.dnldSets, featureHandler.dnldDefs);
            }
            else {
                // A processing failure falls back to set 1 but leaves the recorded soft key
                // version unchanged.
                SipccLog.logger.err(this.getClass().getName(), " ",
                             "Error in processing downloaded softkey file..continuing with default softkeys..");
                // default set
                featureHandler.activeSet = 1;
            }
        }
        else {

            ((StatusProperty)SystemManager.getPropertyManager().getProperty("device.settings.status.messages"))
                    .addTimestamped(Phrases.getPhrase(469) + " : " + srcFile);
            SipccLog.logger.err(this.getClass().getName(), " ", "Error in downloading softkey file errorCode=" + errorCode);

            // A failed transfer records the string "null" as the version and selects set 1.
            featureHandler.setCurrSkVer("null");
            featureHandler.activeSet = 1;
        }

        // Runs on every path, so the screen always shows whichever set is now active.
        featureHandler.mgmtHandler.refreshScreen();
    }

}
