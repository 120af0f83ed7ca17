/*
 * A CodedException with code ERR_IMPORT_UNCERTAIN, a fixed message and no cause, for an
 * unconfirmed import.
 */
package app.signing;

import expo.modules.kotlin.exception.CodedException;

public final class ImportUncertainError extends CodedException {
    public ImportUncertainError() {
        super("ERR_IMPORT_UNCERTAIN", "The import couldn't be confirmed yet: the account is kept and the result settled shortly", null);
    }
}
