/*
 * Generates and saves a new mnemonic for a wallet id, then builds accounts from it for the chains
 * that PrivateFeedsBridge.filterAccountsFor allows. The spec list in the third argument may be null.
 */
package app.signing

import kotlinx.coroutines.CoroutineScope
import wallet.core.jni.HDWallet

/**
 * Creates a new wallet with a mnemonic of [wordCount] words for [walletId] and
 * returns the accounts derived for the allowed chains.
 */
class CreateWalletLambda(private val store: PrivateFeedsBridge) : suspend (CoroutineScope, Array<Any?>) -> Any? {

  override suspend fun invoke(scope: CoroutineScope, args: Array<Any?>): Any? {
    val walletId = args[0] as String
    val wordCount = (args[1] as Number).toInt()
    val chainSpecs = args[2] as List<*>?

    WalletRepository.validateWalletId(walletId)
    // 12 words map to 128 bits and 24 words to 256. Any other count throws before a mnemonic is
    // generated or saved.
    val strength = when (wordCount) {
      12 -> 128
      24 -> 256
      else -> throw IllegalArgumentException("wordCount must be 12 or 24")
    }
    val allowed = store.filterAccountsFor(chainSpecs)

    // Save the new mnemonic first, then derive the accounts from it.
    val mnemonic = HDWallet(strength, "").mnemonic()
    store.walletRepo.saveMnemonic(
      walletId,
      mnemonic.toByteArray(Charsets.UTF_8),
      biometric = true,
      reason = Strings.localized("reasonCreate"),
    )
    return store.createSpecs(walletId, mnemonic, allowed)
  }
}
