/*
 * Reads wallet id, deployment and mnemonic by position and looks up the deployment's chain list
 * through IssuerSaltCodec. It then passes everything to PrivateFeedsBridge.restoreWallet, together
 * with a clock reference and a continuation built on the same store.
 */
package app.signing

import kotlinx.coroutines.CoroutineScope

/**
 * Restores a wallet from its mnemonic for the chains that belong to the given
 * deployment.
 */
class WalletRecoveryLambda(private val store: PrivateFeedsBridge) : suspend (CoroutineScope, Array<Any?>) -> Any? {

  override suspend fun invoke(scope: CoroutineScope, args: Array<Any?>): Any? {
    val walletId = args[0] as String
    val deployment = args[1] as String
    val mnemonic = args[2] as String
    val chains = IssuerSaltCodec.chainsFor(deployment)
    return store.restoreWallet(walletId, deployment, mnemonic, chains, SceneClockReference(store), SceneEventHandlerContinuation(store))
  }
}
