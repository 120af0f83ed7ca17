/*
 * Builds a client from the numeric key and opens the DM for the peer address. It converts the
 * consent text through the bridge, then applies that consent to the DM.
 */
package app.messaging

import kotlinx.coroutines.CoroutineScope

/**
 * Updates consent state for a DM conversation.
 */
class UpdateDmConsentFunction(
    private val inboxHolder: XmtpBridge,
) {
    suspend operator fun invoke(
        coroutineScope: CoroutineScope,
        args: Array<Any?>,
    ) {
        val masterKey = (args[0] as Number).toDouble()
        val peerAddress = args[1] as String
        val consentState = args[2] as String

        val client = inboxHolder.client(masterKey)
        val dm = inboxHolder.findOrCreateDm(client, peerAddress)
        val consent = inboxHolder.parseConsentStateFor(consentState)
        dm.updateConsentState(consent)
    }
}
