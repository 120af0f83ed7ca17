/*
 * A CodedException with code ERR_CLOUD_OFF, a fixed message and no cause.
 */
package app.signing;

import expo.modules.kotlin.exception.CodedException;

public final class CloudOffError extends CodedException {
    public CloudOffError() {
        super("ERR_CLOUD_OFF", "The cloud space is not turned on for this wallet on this device", null);
    }
}
