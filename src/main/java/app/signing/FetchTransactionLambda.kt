/*
 * Builds a SignerIndexedAction from an integer index, two string arguments and a trailing null,
 * then runs it through PrivateFeedsBridge.runSuspended.
 */
package app.signing

import kotlinx.coroutines.CoroutineScope

/** Runs [SignerIndexedAction] for the given index and the two string arguments. */
class FetchTransactionLambda(private val store: PrivateFeedsBridge) : suspend (CoroutineScope, Array<Any?>) -> Any? {

  override suspend fun invoke(scope: CoroutineScope, args: Array<Any?>): Any? =
    store.runSuspended(
      SignerIndexedAction(
        store,
        (args[0] as Number).toInt(),
        args[1] as String,
        args[2] as String,
      ),
    )
}
