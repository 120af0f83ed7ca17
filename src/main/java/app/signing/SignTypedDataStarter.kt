/*
 * Unpacks eight positional arguments for typed-data signing and returns the result of running a
 * SignTypedDataRequest through the store.
 */
package app.signing

import kotlinx.coroutines.CoroutineScope

internal class SignTypedDataStarter(
    private val store: PrivateFeedsBridge,
) : suspend (CoroutineScope, Array<Any?>) -> Any? {
    override suspend fun invoke(scope: CoroutineScope, arguments: Array<Any?>): Any? {
        val walletId = arguments[0] as String
        // Both indices accept any Number and are truncated to Int.
        val accountIndex = (arguments[1] as Number).toInt()
        val addressIndex = (arguments[2] as Number).toInt()
        // The domain and the types arrive as JSON text, while the message arrives as a list that
        // is already parsed.
        val domainJson = arguments[3] as String
        val typesJson = arguments[4] as String
        val primaryType = arguments[5] as String
        val message = arguments[6] as List<*>
        val origin = arguments[7] as String
        return store.runSuspended(SignTypedDataRequest(store, walletId, accountIndex, addressIndex, domainJson, typesJson, primaryType, message, origin))
    }
}
