/*
 * Passes the first argument, cast to String, to the crypto repo's getPairingStatus and returns its
 * result unchanged.
 */
package app.signing

import kotlinx.coroutines.CoroutineScope

class StringRequestAction(private val store: PrivateFeedsBridge) : suspend (CoroutineScope, Array<Any?>) -> Any {
    override suspend fun invoke(scope: CoroutineScope, args: Array<Any?>): Any = store.pairing.getPairingStatus(args[0] as String)
}
