/*
 * Background thread that takes callbacks from the native sidecar layer and applies them to a
 * Sidecar's state. shouldRun prepares native callback waiting. runLoop then blocks in
 * waitForCallback, skips null results, and switches on callback.code to update line types, device
 * lines, online flags, load ids, module identity, contrast and brightness. It logs one INFO line
 * per callback. onShutdown cancels the native wait. The Sidecar arrays are written from this
 * thread.
 */
package cip.sidecar;

import cip.logger.LogLevel;
import cip.mmgr.IMediaManager;
import cip.props.IntegerProperty;
import cip.push.UriRegistry;
import cip.sys.SystemManager;
import cip.sys.SystemThread;

/**
 * This manager thread is for synchronous callbacks from the sidecar agent,
 * e.g. key presses.  It loops until the thread is shut down.
 */
class SidecarThread extends SystemThread {

    /**
     * Constructor for the SidecarThread.
     * 
     * @param sidecarImpl
     *            The sidecar whose state is updated by the callbacks.
     * @param pSidecarImpl
     *            The sidecar handed to the system thread.
     */
    SidecarThread(Sidecar sidecarImpl, Sidecar pSidecarImpl) {
        super(pSidecarImpl, "Sidecar");
        sidecar = sidecarImpl;
    }

    @Override
    public boolean shouldRun() {
        if (SidecarLog.isEnabled(LogLevel.INFO)) {
            cip.sidecar.SidecarLog.logger.info(getClass().getName(), "?",
                    "Sidecar initialization started ...");
        }
        // Must run before runLoop's first waitForCallback. The method always returns true once
        // this call returns normally.
        NativeSideCarManager.initWaitForCallback();
        if (SidecarLog.isEnabled(LogLevel.INFO)) {
            cip.sidecar.SidecarLog.logger.info(getClass().getName(), "?",
                    "Sidecar initialization complete.");
        }
        return true;
    }

    @Override
    protected void runLoop() {

        String logMsg;
        while (isRunning()) {
            SidecarCallback callback =
                    (cip.sidecar.SidecarCallback) NativeSideCarManager
                            .waitForCallback();
            // A null callback is skipped before the switch, so nothing is logged for it and
            // isRunning is checked again.
            if (callback == null) {
                continue;
            }

            logMsg = null;

            // The meaning of callback.id depends on the code. Codes 1 and 2 use a 0-based module
            // index. Codes 5 and 9 to 13 use a 1-based module number. Codes 3, 4, 7 and 8 carry a
            // level. Code 6 carries a key number.
            switch (callback.code) {
            case 1:
                if (SidecarLog.isEnabled(LogLevel.INFO)) {
                    logMsg =
                            "Sidecar callback: module=" + callback.id
                                    + " status=online";
                }
                // The message is stored as the line type. An "EHOOK" module only triggers an audio
                // status update: it gets no device line, no online flag and no UDI or load name
                // request.
                sidecar.lineTypes[callback.id] = callback.message;
                if (sidecar.lineTypes[callback.id].equals("EHOOK")) {
                    sidecar.updateAudioStatus();
                } else {
                    // For other modules the message is treated as the legacy model string and
                    // stored in modelNumbers.
                    String legacyLine = callback.message;
                    int deviceLine = 0;
                    sidecar.modelNumbers[callback.id].setValue(legacyLine);
                    // With autoAdapting set, the device line comes from lineOffset applied to the
                    // model string. Otherwise it is read from the per-module config property. An
                    // index other than 0 or 1 keeps deviceLine at 0.
                    if (cip.sidecar.Sidecar.autoAdapting) {
                        deviceLine = sidecar.lineOffset(legacyLine);
                    } else {
                        if (callback.id == 0) {
                            deviceLine = ((IntegerProperty) SystemManager
                                    .getPropertyManager()
                                    .getProperty(
                                            "device.settings.config.sidecar.addonmodule1.deviceline"))
                                    .getValue();
                        }
                        if (callback.id == 1) {
                            deviceLine = ((IntegerProperty) SystemManager
                                    .getPropertyManager()
                                    .getProperty(
                                            "device.settings.config.sidecar.addonmodule2.deviceline"))
                                    .getValue();
                        }
                    }
                    // The device line is written before the module is flagged online. The native
                    // requests then get callback.id + 1, converting the 0-based index into the
                    // 1-based module number that ModuleInfo and the native setters use.
                    sidecar.deviceLines[callback.id].setValue(deviceLine);
                    sidecar.onlineFlags[callback.id].setValue(true);
                    NativeSideCarManager.requestUDI(callback.id + 1);
                    NativeSideCarManager.requestLoadName(callback.id + 1);
                }
                break;

            case 2:
                if (SidecarLog.isEnabled(LogLevel.INFO)) {
                    logMsg =
                            "Sidecar callback: module=" + callback.id
                                    + " status=offline";
                }
                // "EHOOK" modules only clear their line type. Other modules are reset only while
                // flagged online, so a repeated offline callback does nothing. A reset clears the
                // line type, blanks the ModuleInfo slot (1-based), empties the load id and drops
                // the flag. Device line and model number keep their values.
                if (sidecar.lineTypes[callback.id].equals("EHOOK")) {
                    sidecar.lineTypes[callback.id] = "";
                } else {
                    if (sidecar.onlineFlags[callback.id].getValue()) {
                        sidecar.lineTypes[callback.id] = "";
                        ModuleInfo.resetModule(callback.id + 1);
                        sidecar.loadIds[callback.id].setValue("");
                        sidecar.onlineFlags[callback.id].setValue(false);
                    }
                }
                break;

            case 3:
                if (SidecarLog.isEnabled(LogLevel.INFO)) {
                    logMsg =
                            "Sidecar callback: module=1 contrast="
                                    + callback.id;
                }
                // Contrast is stored inverted on a 0 to 31 scale. Example: property level 10 gives
                // 21. If the module reports 21, nothing is sent; otherwise setContrast(1, 0, 21)
                // pushes the configured value back, so the property overrides the device.
                int contrast1 = 31 - sidecar.contrastProperties[0].getLevel();
                if (callback.id != contrast1) {
                    NativeSideCarManager.setContrast(1, 0, contrast1);
                }
                break;
            case 4:
                if (SidecarLog.isEnabled(LogLevel.INFO)) {
                    logMsg =
                            "Sidecar callback: module=2 contrast="
                                    + callback.id;
                }
                // Same inverted check for the second module, which the native call addresses as 2.
                int contrast2 = 31 - sidecar.contrastProperties[1].getLevel();
                if (callback.id != contrast2) {
                    NativeSideCarManager.setContrast(2, 0, contrast2);
                }
                break;
            case 5:
                if (SidecarLog.isEnabled(LogLevel.INFO)) {
                    logMsg =
                            "Sidecar callback: module=" + callback.id
                                    + " loadId=" + callback.message;
                }
                // The id is 1-based here: id 1 writes loadIds[0].
                sidecar.loadIds[callback.id - 1].setValue(callback.message);
                break;

            case 6:
                // Key 1 resets the media manager service and key 2 runs the "Key:Mute" URI; other
                // key numbers do nothing. Any exception from the service lookup or the reset is
                // caught, and a message is prepared only when ERROR is enabled.
                switch (callback.id) {
                case 1:
                    try {
                        ((IMediaManager) SystemManager
                                .getService(IMediaManager.class)
                                .getInterface(IMediaManager.class)).reset();
                    } catch (Exception e0) {
                        if (SidecarLog.isEnabled(LogLevel.ERROR)) {
                            logMsg =
                                    "Sidecar callback: keypress=" + callback.id
                                            + " unable to toggle hookswitch";
                        }
                    }
                    break;

                case 2:
                    UriRegistry.executeUri("Key:Mute");
                    break;
                }
                break;

            case 7:
                if (SidecarLog.isEnabled(LogLevel.INFO)) {
                    logMsg =
                            "Sidecar callback: module=1 brightness="
                                    + callback.id;
                }
                // Brightness is inverted on a 0 to 15 scale. Example: property level 4 gives 11,
                // and the value is sent only when the module reports something else.
                int brightness1 = 15 - sidecar.brightnessProperties[0].getLevel();
                if (callback.id != brightness1) {
                    NativeSideCarManager.setBrightness(1, 0, brightness1);
                }
                break;
            case 8:
                if (SidecarLog.isEnabled(LogLevel.INFO)) {
                    logMsg =
                            "Sidecar callback: module=2 brightness="
                                    + callback.id;
                }
                // Same inverted check for the second module.
                int brightness2 = 15 - sidecar.brightnessProperties[1].getLevel();
                if (callback.id != brightness2) {
                    NativeSideCarManager.setBrightness(2, 0, brightness2);
                }
                break;
            case 9:
                if (SidecarLog.isEnabled(LogLevel.INFO)) {
                    logMsg =
                            "Sidecar callback: module=" + callback.id
                                    + " udi class=" + callback.message;
                }
                // Codes 9 to 13 each set one ModuleInfo field of the 1-based module through
                // forModuleId. For an id outside the table, the value goes into a temporary record
                // and is not kept.
                ModuleInfo.forModuleId(callback.id).setProductClass(
                        callback.message);
                break;
            case 10:
                if (SidecarLog.isEnabled(LogLevel.INFO)) {
                    logMsg =
                            "Sidecar callback: module=" + callback.id
                                    + " udi name=" + callback.message;
                }
                ModuleInfo.forModuleId(callback.id).setDescription(
                        callback.message);
                break;
            case 11:
                if (SidecarLog.isEnabled(LogLevel.INFO)) {
                    logMsg =
                            "Sidecar callback: module=" + callback.id
                                    + " udi class=" + callback.message;
                }
                ModuleInfo.forModuleId(callback.id).setProductName(
                        callback.message);
                break;
            case 12:
                if (SidecarLog.isEnabled(LogLevel.INFO)) {
                    logMsg =
                            "Sidecar callback: module=" + callback.id
                                    + " udi versionId=" + callback.message;
                }
                ModuleInfo.forModuleId(callback.id).setVersionId(
                        callback.message);
                break;
            case 13:
                if (SidecarLog.isEnabled(LogLevel.INFO)) {
                    logMsg =
                            "Sidecar callback: module=" + callback.id
                                    + " udi sn=" + callback.message;
                }
                ModuleInfo.forModuleId(callback.id).setSerialNumber(
                        callback.message);
                break;
            // Unknown codes change no state; they only produce a log message.
            default:
                if (SidecarLog.isEnabled(LogLevel.INFO)) {
                    logMsg =
                            "Sidecar callback: unknown type=" + callback.code;
                }
                break;
            }

            // Single log point for every handled callback. logMsg is filled only under the level
            // checks above. Where a case left it null, as for key presses without a failed reset,
            // null is passed to the logger.
            if (SidecarLog.isEnabled(LogLevel.INFO)) {
                SidecarLog.logger.info(getClass().getName(), "?", logMsg);
            }
        }
    }

    /**
     * The Sidecar whose line types, device lines, online flags, load ids, model numbers, contrast
     * and brightness properties the loop reads and writes. lineOffset and updateAudioStatus are
     * also called on it.
     */
    final Sidecar sidecar;



    /**
     * Implementation of shutdown method from SystemThread
     */
    @Override
    protected void onShutdown() {
        // this tells the loop will exit the next time it tries to acquire
        // a SideCar callback.
        if (SidecarLog.isEnabled(LogLevel.INFO)) {
            SidecarLog.logger.info(getClass().getName(), "?",
                    "Sidecar provokeShutdown()");
        }
        // Only the native wait is cancelled here. Sidecar state and ModuleInfo records are left as
        // they are.
        NativeSideCarManager.cancelWaitForCallback();
    }


}
