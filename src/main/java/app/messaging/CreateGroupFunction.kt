/*
 * Creates an empty admin-only group for the client named by the numeric handle, after passing the
 * given name through the bridge's normalizedGroupName. It then marks the group allowed, records
 * its id in the bridge's kind cache and returns that id in a map under the key "id".
 */
package app.messaging

import kotlinx.coroutines.CoroutineScope

import uniffi.xmtp_sdk.ConsentState
import uniffi.xmtp_sdk.CreateGroupOptions
import uniffi.xmtp_sdk.GroupPermissionMode

internal class CreateGroupFunction(
    private val bridge: XmtpBridge,
) : suspend (CoroutineScope, Array<Any?>) -> Any? {
    override suspend fun invoke(scope: CoroutineScope, args: Array<Any?>): Any? {
        val handle = (args[0] as Number).toDouble()
        val name = args[1] as String
        val client = bridge.client(handle)
        val groupName = bridge.normalizedGroupName(name)
        val conversations = client.conversations
        // The group starts without members; only admins may change it.
        val group = conversations.createGroup(
            emptyList(),
            CreateGroupOptions(GroupPermissionMode.AdminOnly, groupName),
        )
        group.updateConsentState(ConsentState.ALLOWED)
        // The id is cached only after the consent update succeeds, so a failed update leaves
        // nothing cached.
        bridge.kindCache.markGroup(group.id())
        return mapOf("id" to group.id())
    }
}
