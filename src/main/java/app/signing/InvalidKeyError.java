/*
 * A CodedException with code ERR_INVALID_KEY, whose message states the expected 64-hex-digit key
 * form.
 */
package app.signing;

import expo.modules.kotlin.exception.CodedException;

public final class InvalidKeyError extends CodedException {
    public InvalidKeyError() {
        super("ERR_INVALID_KEY", "Not a private key: 64 hex digits (0x optional) of a valid secp256k1 key", null);
    }
}
