/*
 * Hands the caller's coroutine scope, generation and client to the bridge's initial sync
 * (initialSync); StreamLoopAction runs it inside a launched job.
 */
package app.messaging

import kotlinx.coroutines.CoroutineScope
import uniffi.xmtp_sdk.SDKClient

class InitialSyncAction(
    private val bridge: XmtpBridge,
    private val generation: Double,
    private val client: SDKClient,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        bridge.initialSync(scope, generation, client)
    }
}
