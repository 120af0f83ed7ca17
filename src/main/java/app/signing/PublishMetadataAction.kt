/*
 * Builds a PublishMetadataRequest from an integer chain id and two strings, owner and metadata,
 * then runs it through PrivateFeedsBridge.runSuspended.
 */
package app.signing

import kotlinx.coroutines.CoroutineScope

/** Runs [PublishMetadataRequest] for the given chain id and the two string arguments. */
class PublishMetadataAction(private val store: PrivateFeedsBridge) : suspend (CoroutineScope, Array<Any?>) -> Any? {

  override suspend fun invoke(scope: CoroutineScope, args: Array<Any?>): Any? =
    store.runSuspended(
      PublishMetadataRequest(
        store,
        (args[0] as Number).toInt(),
        args[1] as String,
        args[2] as String,
      ),
    )
}
