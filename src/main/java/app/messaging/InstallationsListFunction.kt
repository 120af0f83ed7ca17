/*
 * Builds a client from the generation and fetches its inbox state. It reports every installation
 * id together with this client's own installation id.
 */
package app.messaging

import kotlinx.coroutines.CoroutineScope
import uniffi.xmtp_sdk.installationId
import uniffi.xmtp_sdk.inboxState

/**
 * Lists installations for the inbox and current installation status.
 */
class InstallationsListFunction(
    private val bridge: XmtpBridge,
) {
    suspend operator fun invoke(
        coroutineScope: CoroutineScope,
        args: Array<Any?>,
    ): Map<String, Any?> {
        val generation = (args[0] as Number).toDouble()
        val client = bridge.client(generation)
        val state = client.inboxState(true)
        val installationIds = state.installations.map { it.id }
        val currentInstallation = client.installationId()
        // "active" is true only when the current id appears among the listed ids, so an empty list
        // gives false.
        return mapOf(
            "installations" to installationIds,
            "current" to currentInstallation,
            "active" to installationIds.contains(currentInstallation),
        )
    }
}
