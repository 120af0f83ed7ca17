/*
 * A coded failure that carries its own error code, such as ERR_MEDIA_SOURCE for a file the
 * bridge will not send.
 */
package app.messaging

import expo.modules.kotlin.exception.CodedException

/** A failure with the caller-chosen [code] and [message]. */
internal class BridgeException(code: String, message: String) :
    CodedException(code, message, null)
