/*
 * A CodedException with code ERR_OWN_KEY, a fixed message and no cause.
 */
package app.signing;

import expo.modules.kotlin.exception.CodedException;

public final class OwnKeyError extends CodedException {
    public OwnKeyError() {
        super("ERR_OWN_KEY", "That key is this wallet's own", null);
    }
}
