/*
 * A CodedException with code ERR_API_LEVEL, a fixed message and no cause.
 */
package app.signing;

import expo.modules.kotlin.exception.CodedException;

public final class ApiLevelError extends CodedException {
    public ApiLevelError() {
        super("ERR_API_LEVEL", "Copying an account between devices needs Android 11 or later", null);
    }
}
