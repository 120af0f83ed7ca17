/*
 * Wraps one SDK client so that a suspend call can end it.
 */
package app.messaging

import uniffi.xmtp_sdk.SDKClient

private class EndClientCoroutine(
    private val client: SDKClient,
) {
    suspend operator fun invoke() {
        client.end()
    }
}
