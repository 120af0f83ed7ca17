/*
 * A CodedException with code ERR_IMPORTED_DAMAGED, whose message asks that the account be deleted
 * and reimported.
 */
package app.signing;

import expo.modules.kotlin.exception.CodedException;

public final class ImportedDamagedError extends CodedException {
    public ImportedDamagedError() {
        super("ERR_IMPORTED_DAMAGED", "This imported account is damaged: delete it (and import it again)", null);
    }
}
