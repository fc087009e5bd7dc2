/*
 * Relays a finished file transfer to its owning LocaleProperty. It clears the owner's pending
 * flag, then reports completion, passing true for any nonzero result.
 */
package cip.l10n;

import cip.tftp.TftpResponseListener;

class TftpLocaleListener implements TftpResponseListener {
    final LocaleProperty owner;

    TftpLocaleListener(LocaleProperty owner) {
        this.owner = owner;
    }

    @Override
    public void requestCompleted(String source, String localName, int result) {
        owner.transferPending = false;
        owner.onFileComplete(result != 0, localName);
    }
}
