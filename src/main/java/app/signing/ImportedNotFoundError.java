/*
 * A CodedException with code ERR_IMPORTED_NOT_FOUND, a fixed message and no cause.
 */
package app.signing;

import expo.modules.kotlin.exception.CodedException;

public final class ImportedNotFoundError extends CodedException {
    public ImportedNotFoundError() {
        super("ERR_IMPORTED_NOT_FOUND", "No such imported account", null);
    }
}
