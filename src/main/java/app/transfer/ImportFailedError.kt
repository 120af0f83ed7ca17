/*
 * Raised by the imported-account store when an import was written but couldn't be confirmed.
 */
package app.transfer

class ImportFailedError(cause: Throwable? = null) : Exception("the import couldn't be confirmed", cause)
