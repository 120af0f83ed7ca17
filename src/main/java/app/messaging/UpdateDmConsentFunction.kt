/*
 * Builds a client from the generation and opens the DM for the peer address. It converts the
 * consent text through the bridge, then applies that consent to the DM.
 */
package app.messaging

import kotlinx.coroutines.CoroutineScope

/**
 * Updates consent state for a DM conversation.
 */
class UpdateDmConsentFunction(
    private val bridge: XmtpBridge,
) {
    suspend operator fun invoke(
        coroutineScope: CoroutineScope,
        args: Array<Any?>,
    ) {
        val generation = (args[0] as Number).toDouble()
        val peerAddress = args[1] as String
        val consentState = args[2] as String

        val client = bridge.client(generation)
        val dm = bridge.findOrCreateDm(client, peerAddress)
        val consent = bridge.parseConsentStateFor(consentState)
        dm.updateConsentState(consent)
    }
}
