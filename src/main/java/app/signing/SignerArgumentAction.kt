/*
 * Unpacks six positional arguments, checking their types by casting, and runs a
 * DeletePostAction built from them through runSuspended.
 */
package app.signing

import kotlinx.coroutines.CoroutineScope

class SignerArgumentAction(private val store: PrivateFeedsBridge) : suspend (CoroutineScope, Array<Any?>) -> Any {
    override suspend fun invoke(scope: CoroutineScope, args: Array<Any?>): Any {
        val identity = args[0] as String
        // Number.toInt truncates toward zero, so 1.0 becomes 1 and 2.7 becomes 2; too few
        // arguments throws an index exception.
        val chainId = (args[1] as Number).toInt()
        val index = (args[2] as Number).toInt()
        val name = args[3] as String
        val account = args[4] as String
        val postId = args[5] as String
        val request = DeletePostAction(store, identity, chainId, index, name, account, postId)
        return store.runSuspended(request)
    }
}
