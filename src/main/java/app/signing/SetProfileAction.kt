/*
 * Unpacks seven positional arguments for a profile change and returns the result of running a
 * SetAccountMetadataAction through the store.
 */
package app.signing

import kotlinx.coroutines.CoroutineScope

internal class SetProfileAction(
    private val store: PrivateFeedsBridge,
) : suspend (CoroutineScope, Array<Any?>) -> Any? {
    override suspend fun invoke(scope: CoroutineScope, arguments: Array<Any?>): Any? {
        // The argument order is fixed: identity, chain id, index, name, account, profile name
        // and bio.
        val identity = arguments[0] as String
        val chainId = (arguments[1] as Number).toInt()
        val index = (arguments[2] as Number).toInt()
        val name = arguments[3] as String
        val account = arguments[4] as String
        val profileName = arguments[5] as String
        val bio = arguments[6] as String
        return store.runSuspended(SetAccountMetadataAction(store, identity, chainId, index, name, account, profileName, bio))
    }
}
