/*
 * Reads wallet id, chain id and derivation path by position and checks the path with the chain id
 * before any lookup. It then returns a map holding exactly the keys address and publicKey, taken
 * from a stored account or from a fresh derivation.
 */
package app.signing

import kotlinx.coroutines.CoroutineScope

/** Returns the stored account for the wallet, chain and path, or derives it
 *  from the wallet's mnemonic once the user has confirmed. */
class AddAccountResultLambda(private val store: PrivateFeedsBridge) : suspend (CoroutineScope, Array<Any?>) -> Any? {

  override suspend fun invoke(scope: CoroutineScope, args: Array<Any?>): Map<String, Any?> {
    val walletId = args[0] as String
    val chainId = args[1] as String
    val derivationPath = args[2] as String
    ChainSigner.checkDerivationPath(chainId, derivationPath)

    // A stored pair answers directly, with its first element as the address and its second as the
    // public key, so the mnemonic is never touched on this branch.
    val cached = store.walletRepo.findAccount(walletId, chainId, derivationPath)
    if (cached != null) {
      return mapOf<String, Any?>("address" to cached.first, "publicKey" to cached.second)
    }
    val derived = store.walletRepo.withMnemonic(
      walletId,
      Strings.localized("reasonAddAccount"),
    ) { mnemonic -> store.deriveAddressMap(walletId, chainId, derivationPath, mnemonic) }
    return mapOf<String, Any?>("address" to derived["address"], "publicKey" to derived["publicKey"])
  }
}
