/*
 * Key-transfer failure error, raised through Expo with the fixed code ERR_KEY_TRANSFER and no
 * cause.
 */
package app.signing

import expo.modules.kotlin.exception.CodedException

class KeyTransferException(message: String) : CodedException("ERR_KEY_TRANSFER", message, null)
