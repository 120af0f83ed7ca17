/*
 * Takes a numeric client handle from the first argument, resolves that client through the bridge,
 * and returns its own inbox updates count as a Long.
 */
package app.messaging

import kotlinx.coroutines.CoroutineScope

import uniffi.xmtp_sdk.ownInboxUpdatesCount

internal class OwnInboxUpdatesCountFunction(
    private val bridge: XmtpBridge,
) : suspend (CoroutineScope, Array<Any?>) -> Any? {
    override suspend fun invoke(scope: CoroutineScope, args: Array<Any?>): Any? {
        val handle = (args[0] as Number).toDouble()
        val client = bridge.client(handle)
        return ownInboxUpdatesCount(client, true).toLong()
    }
}
