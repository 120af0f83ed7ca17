/*
 * Unpacks seven positional arguments for a message signature and returns the result of running a
 * SetAccountMetadataAction through the store.
 */
package app.signing

import kotlinx.coroutines.CoroutineScope

internal class SignMessageStarter(
    private val store: PrivateFeedsBridge,
) : suspend (CoroutineScope, Array<Any?>) -> Any? {
    override suspend fun invoke(scope: CoroutineScope, arguments: Array<Any?>): Any? {
        // The argument order is fixed: wallet, account index, address index, chain, message,
        // origin and reason.
        val walletId = arguments[0] as String
        val accountIndex = (arguments[1] as Number).toInt()
        val addressIndex = (arguments[2] as Number).toInt()
        val chain = arguments[3] as String
        val message = arguments[4] as String
        val origin = arguments[5] as String
        val reason = arguments[6] as String
        return store.runSuspended(SetAccountMetadataAction(store, walletId, accountIndex, addressIndex, chain, message, origin, reason))
    }
}
