/*
 * Suspends while the client syncs all conversations, passing null as the argument.
 */
package app.messaging

import uniffi.xmtp_sdk.SDKClient

class SyncAllAction(private val client: SDKClient) {
    suspend operator fun invoke() {
        client.conversations.syncAll(null)
    }
}
