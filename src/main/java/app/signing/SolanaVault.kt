/*
 * Solana group vault requests. Nothing in this program says what one holds, so this build lists no
 * such request type and signs none; a request reaching these calls is refused.
 */
package app.signing

import org.json.JSONObject
import wallet.core.jni.HDWallet

object SolanaVault {
    fun supportedTypes(): Set<String> = emptySet()

    fun describeRequest(params: JSONObject, path: String, account: String?, mainAddress: String?): String =
        throw InvalidRequestException("solana vault: unsupported request ${params.optString("type")}")

    fun signRequest(wallet: HDWallet, path: String, params: JSONObject): ChainSigner.MessageResult =
        throw InvalidRequestException("solana vault: unsupported request ${params.optString("type")}")
}
