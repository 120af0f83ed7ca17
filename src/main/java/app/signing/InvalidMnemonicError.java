/*
 * A CodedException with code ERR_INVALID_MNEMONIC, a fixed message and no cause.
 */
package app.signing;

import expo.modules.kotlin.exception.CodedException;

public final class InvalidMnemonicError extends CodedException {
    public InvalidMnemonicError() {
        super("ERR_INVALID_MNEMONIC", "Invalid recovery phrase", null);
    }
}
