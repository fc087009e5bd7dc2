/*
 * Declares the display callbacks the SIPCC code drives: clearing and refreshing the screen, line,
 * call, hold and feature state, mute, speaker and ring volume, connection status, dialogs, prompts
 * and tones, and registration outcomes. It also queries the active line and visibility.
 * Implementations supply all behaviour.
 */
package cip.sipcc;

interface CcDisplayListener {

    void clearDisplay();

    void refreshScreen();

    void setLineState(int i, boolean b);

    void setMuted(boolean b);

    void setCcmConnStatus(String host, int status);

    void updateCallInfo(int i, boolean b, String s, boolean b2);

    void setTimestamp(long ccTimeStamp);

    void setFeatureState(int i, boolean b);

    void setSpeakerOn(boolean b);

    void setRingVolume(int i);

    void setCallState(int i);

    void showDialog(String feature, String firstlSoftkeyString, String secondSoftkeyString);

    void setHoldState(int i);

    void onRegistrationAllFailed();

    void onRegistered();

    int getActiveLine();

    void dismissPrompt();

    void setStatusText(String string);

    void playTone();

    void setSelectedLine(int i);

    boolean isVisible();

    void setLineDetail(int i, int j, String string, String string2);
    
    void setEnabled(boolean b);

}
