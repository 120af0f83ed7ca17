/*
 * Ends the client and turns any thrown exception into a failed Result instead of propagating it.
 */
package app.messaging

import kotlinx.coroutines.CoroutineScope
import uniffi.xmtp_sdk.SDKClient

/**
 * Ends the client, returning the outcome as a Result.
 */
class ClientEndFunction(
    private val client: SDKClient,
) {
    suspend operator fun invoke(coroutineScope: CoroutineScope): Result<Unit> =
        runCatching {
            client.end()
        }
}
