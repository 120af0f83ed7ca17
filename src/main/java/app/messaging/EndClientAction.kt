/*
 * Ends the client, returning any thrown exception inside a Result instead of propagating it.
 */
package app.messaging

import uniffi.xmtp_sdk.SDKClient

class EndClientAction(private val client: SDKClient) {
    suspend operator fun invoke() = runCatching { client.end() }
}
