/*
 * Checks a JSON signing request for an imported EVM account, then has the challenge repository
 * decrypt the key and sign, with SignatureToMapFunction shaping the output.
 */
package app.signing

import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

/**
 * Signs a message with an imported account's key.
 */
internal class ImportedAccountSigner(
    private val store: PrivateFeedsBridge,
) : suspend (CoroutineScope, Array<Any?>) -> Any? {
    override suspend fun invoke(scope: CoroutineScope, arguments: Array<Any?>): Any? {
        val walletId = arguments[0] as String
        val accountId = arguments[1] as String
        val requestJson = arguments[2] as String
        val promptReason = arguments[3] as String
        val request = JSONObject(requestJson)
        // Any chain other than exactly "evm" is refused before the store is touched.
        if (request.getString("chain") != "evm") throw InvalidRequestException("an imported account is an EVM account")
        val params = request.getJSONObject("params")
        // Only the personal and typedData kinds pass, and a request with no type is refused as
        // well.
        if (params.optString("type") !in setOf("personal", "typedData")) {
            throw InvalidRequestException("an imported account signs only messages and typed data")
        }

        val (address, material) = store.findWalletObject(walletId, accountId)
        // The statement is built from params and the account address before the key is
        // unlocked.
        val statement = ChainSigner.describeRequest("evm", params, "", address)
        // The material and the statement are joined by a newline into one string for the decryption
        // call.
        return store.importedAccounts.loadAndDecrypt(walletId, accountId, Localizer.localize("promptTitle"), Localizer.localizeOr(promptReason, "reasonSignMessage"), "$material\n$statement", SignatureToMapFunction(params))
    }
}
