/*
 * A CodedException with code ERR_NO_ACTIVITY, a fixed message and no cause.
 */
package app.signing;

import expo.modules.kotlin.exception.CodedException;

public final class NoActivityError extends CodedException {
    public NoActivityError() {
        super("ERR_NO_ACTIVITY", "No foreground activity to show the authentication prompt", null);
    }
}
