/*
 * Stand-in for the Expo modules host (see README): the coded error that a module throws and the
 * host hands to JavaScript as { code, message }.
 */
package expo.modules.kotlin.exception

open class CodedException(
    val code: String,
    message: String?,
    cause: Throwable?,
) : Exception(message, cause) {
    constructor(message: String?) : this("ERR_UNEXPECTED", message, null)
    constructor(message: String?, cause: Throwable?) : this("ERR_UNEXPECTED", message, cause)
}
