/*
 * Unpacks identity, chain id and index from a positional argument array and runs a ProviderRequest
 * built from them through runSuspended.
 */
package app.signing

import kotlinx.coroutines.CoroutineScope

class ArgumentSplitAction(private val store: PrivateFeedsBridge) : suspend (CoroutineScope, Array<Any?>) -> Any {
    override suspend fun invoke(scope: CoroutineScope, args: Array<Any?>): Any {
        val identity = args[0] as String
        // Number.toInt truncates, so a chain id of 2.7 becomes 2.
        val chainId = (args[1] as Number).toInt()
        val index = (args[2] as Number).toInt()
        val request = ProviderRequest(store, identity, chainId, index)
        return store.runSuspended(request)
    }
}
