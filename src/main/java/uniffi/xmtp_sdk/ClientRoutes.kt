/*
 * Client calls on SDKClient that forward to its raw Client, in the two forms the app uses: as
 * extensions (client.inboxId()) and, for some, as plain functions taking the client first
 * (inboxId(client)); the plain forms carry a JvmName so the two do not clash on the JVM. Also the
 * plain forms of the identity-based group calls of IdentityRoutes.kt.
 */
package uniffi.xmtp_sdk

fun SDKClient.inboxId(): String = raw.inboxId()

@JvmName("inboxIdOf")
fun inboxId(client: SDKClient): String = client.inboxId()

fun SDKClient.installationId(): String = raw.installationId()

@JvmName("installationIdOf")
fun installationId(client: SDKClient): String = client.installationId()

@Throws(XmtpException::class)
suspend fun SDKClient.inboxState(refreshFromNetwork: Boolean): InboxState = raw.inboxState(refreshFromNetwork)

@JvmName("inboxStateOf")
@Throws(XmtpException::class)
suspend fun inboxState(client: SDKClient, refreshFromNetwork: Boolean): InboxState = client.inboxState(refreshFromNetwork)

@Throws(XmtpException::class)
fun SDKClient.serverConfiguration(): ServerConfiguration = raw.serverConfiguration()

fun SDKClient.archives(): Archives = raw.archives()

@JvmName("archivesOf")
fun archives(client: SDKClient): Archives = client.archives()

@Throws(XmtpException::class)
suspend fun SDKClient.revokeInstallations(signer: Signer, installationIds: List<String>) =
    raw.revokeInstallations(signer, installationIds)

@Throws(XmtpException::class)
suspend fun SDKClient.revokeAllOtherInstallations(signer: Signer) = raw.revokeAllOtherInstallations(signer)

@JvmName("revokeAllOtherInstallationsOf")
@Throws(XmtpException::class)
suspend fun revokeAllOtherInstallations(client: SDKClient, signer: Signer) = client.revokeAllOtherInstallations(signer)

/** Processes what is queued for this installation, waiting at most timeoutMs (null: no limit). */
@Throws(XmtpException::class)
suspend fun SDKClient.catchUpToLive(timeoutMs: ULong?): StreamFailureSummary = raw.catchUpToLive(timeoutMs)

@Throws(XmtpException::class)
suspend fun SDKClient.ownInboxUpdatesCount(refreshFromNetwork: Boolean): ULong = raw.ownInboxUpdatesCount(refreshFromNetwork)

@JvmName("ownInboxUpdatesCountOf")
@Throws(XmtpException::class)
suspend fun ownInboxUpdatesCount(client: SDKClient, refreshFromNetwork: Boolean): ULong =
    client.ownInboxUpdatesCount(refreshFromNetwork)

@Throws(XmtpException::class)
suspend fun SDKClient.signWithInstallationKey(text: String): ByteArray = raw.signWithInstallationKey(text)

@JvmName("signWithInstallationKeyOf")
@Throws(XmtpException::class)
suspend fun signWithInstallationKey(client: SDKClient, text: String): ByteArray = client.signWithInstallationKey(text)

/** The inbox id registered for identity, or null when there is none. */
@Throws(XmtpException::class)
suspend fun SDKClient.inboxIdFor(identity: PublicIdentity): String? = raw.inboxIdFor(identity)

@JvmName("inboxIdForOf")
@Throws(XmtpException::class)
suspend fun inboxIdFor(client: SDKClient, identity: PublicIdentity): String? = client.inboxIdFor(identity)

/** The states of the inboxes in inboxIds. */
@Throws(XmtpException::class)
suspend fun SDKClient.inboxStates(refreshFromNetwork: Boolean, inboxIds: List<String>): List<InboxState> =
    raw.inboxStates(inboxIds, refreshFromNetwork)

@Throws(XmtpException::class)
suspend fun createGroup(
    conversations: Conversations,
    members: List<PublicIdentity>,
    options: CreateGroupOptions? = null,
): Group = conversations.createGroupWithIdentities(members, options)

@Throws(XmtpException::class)
suspend fun addMembers(group: Group, members: List<PublicIdentity>): MembershipResult =
    group.addMembersByIdentity(members)
