/*
 * A CodedException with code ERR_SWEEP_EXPIRED, whose message says the imported key was cleared.
 */
package app.signing;

import expo.modules.kotlin.exception.CodedException;

public final class SweepExpiredError extends CodedException {
    public SweepExpiredError() {
        super("ERR_SWEEP_EXPIRED", "The imported key was cleared (time limit or the screen was left); enter it again", null);
    }
}
