/*
 * A CodedException with code ERR_AUTH_CANCELLED, a fixed message and no cause.
 */
package app.signing;

import expo.modules.kotlin.exception.CodedException;

public final class AuthCancelledError extends CodedException {
    public AuthCancelledError() {
        super("ERR_AUTH_CANCELLED", "Authentication cancelled", null);
    }
}
