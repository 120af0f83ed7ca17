/*
 * Unpacks positional arguments into a FetchChainDataLambda and returns whatever the store's
 * runSuspended yields.
 */
package app.signing

import kotlinx.coroutines.CoroutineScope

internal class AccountFetchSuspend(
    private val store: PrivateFeedsBridge,
) : suspend (CoroutineScope, Array<Any?>) -> Any? {
    override suspend fun invoke(scope: CoroutineScope, arguments: Array<Any?>): Any? {
        val walletId = arguments[0] as String
        // Casting through Number accepts Int, Long or Double and truncates any fraction.
        val accountIndex = (arguments[1] as Number).toInt()
        val count = (arguments[2] as Number).toInt()
        return store.runSuspended(FetchChainDataLambda(store, walletId, accountIndex, count))
    }
}
