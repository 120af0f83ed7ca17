/*
 * Adds overloads of conversation and group calls that take PublicIdentity values and pass them
 * unchanged to the identity-based methods, with options defaulting to null.
 */
package uniffi.xmtp_sdk

suspend fun Conversations.createDm(
    peer: PublicIdentity,
    options: CreateDmOptions? = null
) = createDmWithIdentity(peer, options)

suspend fun Conversations.createGroup(
    members: List<PublicIdentity>,
    options: CreateGroupOptions? = null
) = createGroupWithIdentities(members, options)

suspend fun Group.addMembers(members: List<PublicIdentity>) =
    addMembersByIdentity(members)

/**
 * The block body makes this return Unit whatever removeMembersByIdentity returns.
 */
suspend fun Group.removeMembers(members: List<PublicIdentity>) {
    removeMembersByIdentity(members)
}
