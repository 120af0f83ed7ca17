/*
 * Thrown when an argument from JavaScript is malformed or out of range; the message names the
 * argument or rule that failed.
 */
package app.messaging

import expo.modules.kotlin.exception.CodedException

/** Bad input from the caller; [what] says which argument or rule. */
internal class InvalidInputException(what: String) :
    CodedException("ERR_INVALID_INPUT", what, null)
