/*
 * Finds the group for the group id in args[1]. It then wraps it as a Conversation and
 * passes it to updateGroup with the id and name.
 */
package app.messaging

import uniffi.xmtp_sdk.Conversation
import uniffi.xmtp_sdk.Group

internal suspend fun updateGroupFromArgs(
    bridge: XmtpBridge,
    args: Array<Any?>,
): Any? {
    val generation = (args[0] as Number).toDouble()
    val groupId = args[1] as String
    val id = args[2] as String
    val name = args[3] as String
    val sdk = bridge.client(generation)
    val group = bridge.findGroup(sdk, groupId)
    return bridge.updateGroup(Conversation.Group(group), id, name)
}
