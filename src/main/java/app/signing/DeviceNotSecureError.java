/*
 * A CodedException with code ERR_DEVICE_NOT_SECURE, whose message asks for a screen lock first.
 */
package app.signing;

import expo.modules.kotlin.exception.CodedException;

public final class DeviceNotSecureError extends CodedException {
    public DeviceNotSecureError() {
        super("ERR_DEVICE_NOT_SECURE", "Set a screen lock (PIN, pattern or password) before creating or importing a wallet", null);
    }
}
