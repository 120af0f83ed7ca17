/*
 * Reads three positional string arguments and obtains key bytes for the path from the store. It
 * returns Unit after enableBiometric, which also receives the store's inner store.
 */
package app.signing

import kotlinx.coroutines.CoroutineScope

/**
 * Hands the key bytes for the given path to the sign repository together with
 * the wallet and chain ids, and wipes the bytes afterwards.
 */
class EncryptedSaveLambda(private val store: PrivateFeedsBridge) : suspend (CoroutineScope, Array<Any?>) -> Any? {

  override suspend fun invoke(scope: CoroutineScope, args: Array<Any?>) {
    val walletId = args[0] as String
    val chainId = args[1] as String
    val derivationPath = args[2] as String
    // The finally block zeroes this same array, so enableBiometric must not keep the reference for
    // later use.
    var key = store.keyBytesFor(derivationPath)
    try {
      store.signRepo.enableBiometric(
        store.store, walletId, chainId, key)
    } finally {
      // Wipe the key bytes whether the call succeeds or not.
      key.fill(0)
    }
  }
}
