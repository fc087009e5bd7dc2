/*
 * ResultCallback whose onResult ignores both the flag and the input.
 */
package cip.setg;

public class NoOpStatusListener implements ResultCallback {
    @Override
    public void onResult(boolean bool, String userInput) {
    }
}
