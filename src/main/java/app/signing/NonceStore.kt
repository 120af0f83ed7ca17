/*
 * The per-wallet nonce record: for each chain and account, the highest EVM nonce a transaction of
 * the wallet was signed with, kept beside the vault's files under the no-backup files dir.
 */
package app.signing

import android.content.Context
import java.io.File
import org.json.JSONObject

class NonceStore(context: Context) {
    private val dir = File(context.noBackupFilesDir, WalletRepository.DIR)

    @Synchronized
    fun record(walletId: String, nonce: SignRequest.Nonce) {
        val record = file(walletId).takeIf { it.isFile }?.let { JSONObject(it.readText()) } ?: JSONObject()
        val key = "${nonce.chainId}/${nonce.address.orEmpty()}"
        val known = record.optString(key).toBigIntegerOrNull()
        if (known != null && known >= nonce.value) return
        record.put(key, nonce.value.toString())
        WalletRepository.writeFile(file(walletId), record.toString().toByteArray(Charsets.UTF_8))
    }

    fun clear(walletId: String) {
        file(walletId).delete()
    }

    private fun file(walletId: String) = File(dir, "$walletId.nonces")
}
