/*
 * A CodedException with code ERR_KEY_LOST, a fixed message pointing to recovery-phrase restore.
 */
package app.signing;

import expo.modules.kotlin.exception.CodedException;

public final class KeyLostError extends CodedException {
    public KeyLostError() {
        super("ERR_KEY_LOST", "The wallet key is no longer available on this device; restore from the recovery phrase", null);
    }
}
