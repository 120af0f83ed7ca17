package app.messaging

import expo.modules.kotlin.exception.CodedException

/** Thrown when the chat service at the configured address is deployment [found] rather than
 *  [expected]. */
internal class BackendMismatchException(expected: String, found: String) :
  CodedException("ERR_BACKEND_MISMATCH", "the chat service at this address is deployment \"${found.take(64)}\", not \"$expected\"", null)
