/*
 * Ends the given SDK client and turns any thrown exception into a failed Result instead of
 * propagating it.
 */
package app.messaging

import kotlinx.coroutines.CoroutineScope
import uniffi.xmtp_sdk.SDKClient

internal class EndClientLambda(val client: SDKClient) : suspend (CoroutineScope) -> Result<Unit> {
    override suspend fun invoke(scope: CoroutineScope): Result<Unit> = runCatching { client.end() }
}
