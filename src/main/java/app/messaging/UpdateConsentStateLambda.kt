/*
 * Sets the consent state of the group found for the given id, after parsing the requested state
 * string.
 */
package app.messaging

import kotlinx.coroutines.CoroutineScope
import uniffi.xmtp_sdk.ConsentState

class UpdateConsentStateLambda(private val xmtp: XmtpBridge) : suspend (CoroutineScope, Array<out Any?>) -> Any? {
    override suspend fun invoke(scope: CoroutineScope, args: Array<out Any?>): Any? {
        val generation = (args[0] as Number).toDouble()
        val groupId = args[1] as String
        val consentState = args[2] as String
        val parsed = xmtp.parseConsentStateFor(consentState)
        // Parsing runs before the client is created, so an UNKNOWN result is rejected without
        // creating a client.
        if (parsed == ConsentState.UNKNOWN) throw InvalidInputException("consent")
        val client = xmtp.client(generation)
        val group = xmtp.findGroup(client, groupId)
        group.updateConsentState(parsed)
        return Unit
    }
}
