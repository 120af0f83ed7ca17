/*
 * A CodedException with code ERR_INSECURE_HARDWARE, a fixed message and no cause; its message says
 * nothing was imported.
 */
package app.signing;

import expo.modules.kotlin.exception.CodedException;

public final class InsecureHardwareError extends CodedException {
    public InsecureHardwareError() {
        super("ERR_INSECURE_HARDWARE", "This device can't keep the key in secure hardware: nothing was imported", null);
    }
}
