/*
 * Creates an admin-only group from up to 49 member addresses and a formatted title. It marks the
 * group allowed, records it in the kind cache and returns its id.
 */
package app.messaging

import uniffi.xmtp_sdk.ConsentState
import uniffi.xmtp_sdk.GroupPermissionMode

internal suspend fun createGroupWithMembers(
    bridge: XmtpBridge,
    args: Array<Any?>,
): Map<String, Any> {
    val generation = (args[0] as Number).toDouble()
    val addresses = args[1] as List<*>
    val name = args[2] as String
    val sdk = bridge.client(generation)
    val title = bridge.normalizedGroupName(name)
    // The size checks run after the client and title are built but before any identity is
    // resolved.
    if (addresses.isEmpty()) throw InvalidInputException("no members")
    // A list of 50 or more addresses throws TooManyMembersException.
    if (addresses.size > 49) throw TooManyMembersException()
    val members = bridge.resolveIdentities(sdk, addresses)
    // Adding our own identity is rejected.
    if (members.any { it.identifier == bridge.currentAddress() }) throw InvalidInputException("own address")
    val group = uniffi.xmtp_sdk.createGroup(
        sdk.conversations,
        members,
        uniffi.xmtp_sdk.CreateGroupOptions(GroupPermissionMode.AdminOnly, title),
    )
    // Consent is set only after creation, so a failure in createGroup leaves no consent change.
    group.updateConsentState(ConsentState.ALLOWED)
    // The new id is recorded with markGroup before it is returned.
    bridge.kindCache.markGroup(group.id())
    return mapOf("id" to group.id())
}
