/*
 * Unpacks positional arguments into an EnsureFeedAddressesRequest and returns whatever the store's
 * runSuspended yields.
 */
package app.signing

import kotlinx.coroutines.CoroutineScope

internal class AccountFetchSuspend(
    private val store: PrivateFeedsBridge,
) : suspend (CoroutineScope, Array<Any?>) -> Any? {
    override suspend fun invoke(scope: CoroutineScope, arguments: Array<Any?>): Any? {
        val identity = arguments[0] as String
        // Casting through Number accepts Int, Long or Double and truncates any fraction.
        val chainId = (arguments[1] as Number).toInt()
        val index = (arguments[2] as Number).toInt()
        return store.runSuspended(EnsureFeedAddressesRequest(store, identity, chainId, index))
    }
}
