/*
 * The policy refusals of the signing engines: a request they will not sign, with the reason, and a
 * derivation path outside a chain's policy. JavaScript receives them as coded errors.
 */
package app.signing

import expo.modules.kotlin.exception.CodedException

open class InvalidRequestException(message: String) : CodedException("ERR_INVALID_REQUEST", message, null)

class InvalidDerivationPath(chain: String, path: String) :
    InvalidRequestException("$chain: $path is not an allowed derivation path")
