/*
 * A CodedException with code ERR_KEY_TRANSFER_BUSY, a fixed message and no cause.
 */
package app.signing;

import expo.modules.kotlin.exception.CodedException;

public final class KeyTransferBusyError extends CodedException {
    public KeyTransferBusyError() {
        super("ERR_KEY_TRANSFER_BUSY", "Another pairing is in progress", null);
    }
}
