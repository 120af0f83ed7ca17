/*
 * A CodedException with code ERR_KEY_TRANSFER_PAUSED whose message prints untilMs, epoch
 * milliseconds, as an ISO-8601 UTC instant.
 */
package app.signing;

import expo.modules.kotlin.exception.CodedException;

import java.time.Instant;

public final class KeyTransferPausedError extends CodedException {
    public KeyTransferPausedError(long untilMs) {
        super("ERR_KEY_TRANSFER_PAUSED", "Too many pairing attempts; try again after " + Instant.ofEpochMilli(untilMs), null);
    }
}
