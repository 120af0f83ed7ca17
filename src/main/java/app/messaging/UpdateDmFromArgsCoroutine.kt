/*
 * Finds the DM with the peer in args[1]. It then hands it to updateDm with the contact id,
 * kind, photoUrl map and name.
 */
package app.messaging

import uniffi.xmtp_sdk.Conversation
import uniffi.xmtp_sdk.Dm

internal suspend fun updateDmFromArgs(
    bridge: XmtpBridge,
    args: Array<Any?>,
): Any? {
    val generation = (args[0] as Number).toDouble()
    val peer = args[1] as String
    val contactId = args[2] as String
    val kind = args[3] as String
    // args[4] must be a Map, or the cast throws.
    val photoUrl = args[4] as Map<*, *>
    val name = args[5] as String
    val sdk = bridge.client(generation)
    val dm = bridge.findDm(sdk, peer)
    return bridge.updateDm(Conversation.Dm(dm), contactId, kind, photoUrl, name)
}
