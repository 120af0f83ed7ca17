/*
 * Thrown when an operation must be signed with the account's address and none is known.
 */
package app.messaging

import expo.modules.kotlin.exception.CodedException

/** No signing address for the open account. */
internal class MissingSignerException :
    CodedException("ERR_MISSING_SIGNER", "no signing address for this account", null)
