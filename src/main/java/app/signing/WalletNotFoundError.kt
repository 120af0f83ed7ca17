/*
 * A wallet id with no wallet on this device, raised through Expo with the fixed code
 * ERR_WALLET_NOT_FOUND.
 */
package app.signing

import expo.modules.kotlin.exception.CodedException

class WalletNotFoundError(walletId: String) : CodedException("ERR_WALLET_NOT_FOUND", "No wallet \"$walletId\" on this device", null)
