/*
 * Bridges wallet operations to the app: key derivation returned as Base64, transaction signing,
 * paged mnemonic display and notes recovery. Small private helpers return closures bound to a
 * wallet id, to be run later. Signing parses a JSON request, picks the signer addresses and
 * prepares the request before the mnemonic is unlocked. The nonce, change address and signed
 * result are handled only inside the vault's unlocked block. Decoded key bytes are zeroed in
 * finally blocks once used.
 */
package app.signing

import android.app.Activity
import android.util.Base64
import expo.modules.kotlin.modules.Module
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import wallet.core.jni.HDWallet

class PrivateFeedsBridge : Module() {
  private val loadWalletCore: () -> Unit = {
    System.loadLibrary("TrustWalletCore")
  }

  private fun activityProvider(): () -> Activity = { appContext.throwingActivity }

  /** Removes every stored record of the wallet. */
  private fun forgetWallet(walletId: String): () -> Unit = {
    walletPrefs.remove(walletId)
    mnemonicStore.delete(walletId)
    walletVault.forget(walletId)
    nonceStore.clear(walletId)
  }

  private fun saveMnemonic(walletId: String): (String) -> Unit = { mnemonic ->
    mnemonicStore.save(walletId, mnemonic)
  }

  private fun deriveSingle(walletId: String, chain: String, path: String): (String) -> Map<*, *> = { mnemonic ->
    deriveAddresses(walletId, mnemonic, listOf(chain to path)).first()
  }

  /** Derives key material and returns it Base64-encoded; the raw bytes are wiped afterwards. */
  private suspend fun deriveEncoded(label: String, encodedKey: String, rounds: Int): String =
    withContext(Dispatchers.Default) {
      // Derivation runs on the Default dispatcher, so its rounds don't block the calling
      // coroutine's thread.
      val bytes = CryptoUtils.deriveKey(label, decodeKey(encodedKey), rounds)
      try {
        Base64.encodeToString(bytes, Base64.NO_WRAP)
      } finally {
        bytes.fill(0)
      }
    }

  /**
   * The request JSON must hold chain, path and params, or getString and getJSONObject throw before
   * the vault is touched; on success the result is a map of encoding, signed and txid.
   */
  private suspend fun signTransaction(walletId: String, requestJson: String, reason: String): Any? {
    val request = JSONObject(requestJson)
    val chain = request.getString("chain")
    val path = request.getString("path")
    val params = request.getJSONObject("params")
    val coinKey = ChainSigner.resolveChain(chain, params)
    ChainSigner.checkDerivationPath(coinKey, path)
    val stored = walletVault.storedAddress(walletId, coinKey, path)
    // Empty when the vault has no stored address for this coin and path.
    val knownAddresses = setOfNotNull(stored?.first)
    // On this path the signer set is the address derived at the path itself.
    val isSmartAccountPath = path == "m/44'/60'/7702'/0/0"
    // Always taken at account 0, index 0, whatever path is being signed.
    val defaultAddress = addressAt(walletId, "m/44'/60'/0'/0/0")
    val signRequest = prepareRequest(
      walletId,
      SignRequest.create(
        chain,
        params,
        if (isSmartAccountPath) setOfNotNull(addressAt(walletId, path)) else knownAddresses,
        path,
        defaultAddress,
      ),
    )
    return walletVault.withMnemonic(walletId, Prompts.reason(reason), Prompts.describe(signRequest)) { mnemonic ->
      val wallet = HDWallet(mnemonic, "")
      val signed = ChainSigner.signForChain(wallet, chain, path, params)
      // Recorded only after sign returns, so a throwing signer leaves the nonce store untouched.
      signRequest.meta?.nonce?.let { nonceStore.record(walletId, it) }
      val change = params.optJSONObject("change")
      // The change address comes from the same unlocked wallet, and saving it lets a later request
      // on that path find it through storedAddress.
      if (change != null) {
        val changePath = change.getString("path")
        val (address, publicKey) = ChainSigner.deriveAddress(wallet, coinKey, changePath)
        walletVault.saveAddress(walletId, coinKey, changePath, address, publicKey)
      }
      mapOf("encoding" to signed.encoding, "signed" to signed.signed, "txid" to signed.txid)
    }
  }

  private suspend fun presentMnemonicPage(walletId: String, offset: Int, count: Int): Any? =
    runOnMain(mnemonicTask(walletId, offset, count))

  /** The decoded key is wiped whether recovery succeeds or fails. */
  private suspend fun recoverNotes(walletId: String, encodedKey: String, payload: String): Map<*, *> {
    val key = decodeKey(encodedKey)
    try {
      // The block from notesRecovery holds the key, so the key must stay unwiped until
      // withMnemonic returns.
      return walletVault.withMnemonic(walletId, Prompts.text("reasonNotesRecovery"), block = notesRecovery(key, payload))
    } finally {
      key.fill(0)
    }
  }
}
