/*
 * Exposes the native XMTP SDK to Expo JavaScript as async functions: openClient builds or reopens
 * a single SDK client, and groupSync syncs and queries a group through the open client. An open
 * checks its inputs and then closes any previous client under the mutex. It compares the backend's
 * configuration with the requested deployment and keeps the new client with cached inbox and
 * database details. The current generation is captured at the start of each open and checked again
 * after each suspension, so an open that has been superseded is dropped; callers pass the returned
 * generation to later calls. Every other job of the module is registered in the same definition,
 * which also declares the events it sends; the bridge's state and helpers follow it.
 */
package app.messaging

import android.content.Context
import android.util.Base64
import android.util.Log

import expo.modules.kotlin.exception.CodedException
import expo.modules.kotlin.functions.Coroutine
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition

import java.io.File
import java.io.FileFilter
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap

import kotlin.jvm.internal.Ref
import kotlin.reflect.KType
import kotlin.reflect.typeOf

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

import uniffi.xmtp_sdk.*

/** Expo module backed by the native XMTP SDK. */
class XmtpBridge : Module() {
    /**
     * Serializes openClient so that closing, building and storing a client never interleave
     * between concurrent opens.
     */
    internal val mutex = Mutex()
    internal var sdkClient: SDKClient? = null
    internal var accountAddress: String? = null
    internal var openedStore: Pair<String, String>? = null
    /**
     * Read as opGen at the start of each open; that value is returned to JavaScript and is what
     * groupSync later hands to client().
     */
    internal var generation = 0L
        private set

    override fun definition() = ModuleDefinition {
        Name("XmtpBridge")

        Events("onMessage", "onConversation", "onStreamLive", "onStreamResumed", "onStreamDown", "onStreamEnd", "onVideoUpload")

        AsyncFunction("openClient") Coroutine { identityPath: String, env: String, deployment: String, expectedInboxId: String, authToken: String?, authExp: Double ->
            if (env != "mainnet" && env != "testnet") throw InvalidInputException("environment")
            if (!deploymentNamePattern.matches(deployment)) throw InvalidInputException("deployment")
            val base = normalizeUrl(identityPath)
            val address = loadInboxState(expectedInboxId).identifier
            // A credential is built only when the token passes the validator and authExp, in
            // seconds, is still ahead of the clock; with authExp 100 and a clock of 150 s, cred is
            // null.
            val cred = if (authToken != null && tokenValidator.isValid(authToken) && authExp > System.currentTimeMillis() / 1000.0)
                Credential(null, authToken, authExp.toLong()) else null

            mutex.withLock {
                closeClient()
                val opGen = generation
                currentCredential = cred
                val derivedInboxId = generateInboxId(address + "0")
                // The database path combines env, deployment and the derived inbox id, so each
                // combination has its own store.
                val dbPath = databaseName(env, deployment, derivedInboxId)
                // A stored installation lets the client be opened from this device without the backend.
                val reopening = installationStore.installationId(dbPath) != null
                // The fetch runs on the IO dispatcher and is capped at 20 seconds. A timeout is
                // tolerated only when reopening, which leaves cfgId null and skips the deployment
                // check.
                val cfgId = try {
                    withTimeoutOrNull(20_000) { withContext(Dispatchers.IO) { fetchServerConfig(base) } }?.identifier
                        ?: if (!reopening) throw BackendUnavailableException("timed out") else null
                } catch (e: CancellationException) {
                    // Cancellation and already coded errors pass through unchanged, so only other
                    // failures are mapped or tolerated.
                    throw e
                } catch (e: CodedException) {
                    throw e
                } catch (e: Exception) {
                    if (reopening) {
                        Log.w("XmtpNative", "open: the backend's configuration can't be read (" + e.javaClass.simpleName + "); opening from this device")
                        null
                    } else throw BackendUnavailableException(e.javaClass.simpleName)
                }
                if (cfgId != null && cfgId != deployment) throw BackendMismatchException(deployment, cfgId)
                // If generation changed while the configuration was being fetched, this open stops
                // before any client is created.
                if (opGen != generation) throw MissingInboxIdException()

                // Storage and archive failures from the key lookup become the module's own
                // exceptions.
                val dbKey = try { installationStore.databaseKey(dbPath) } catch (e: InstallationStore.StorageException) { throw StorageUnavailableException() } catch (e: InstallationStore.DamagedKeyException) { throw ArchiveFailedException() }
                val dir = xmtpDir; dir.mkdirs()
                val options = ClientOptions(
                    BackendSource.Options(backendOptions(base, TokenRefresher(opGen), cred)),
                    StorageOptions(StorageLocation.Directory(dir.path), dbPath, dbKey),
                    true, reopening
                )
                val pub = PublicIdentity(address, PublicIdentityKind.ETHEREUM)
                val contentTypes = ContentTypeRegistry.typeIds().map(::OpaqueContentCodec)
                // A reopen uses the stored inbox id, or the derived one if none is stored; a fresh
                // install goes through create with a signer tied to opGen.
                val client = if (reopening) SDKClient.build(publicIdentity = pub, options = options, inboxId = installationStore.inboxId(dbPath) ?: derivedInboxId, contentTypes = contentTypes)
                else SDKClient.create(signer = ClientSigner(address, opGen), options = options, contentTypes = contentTypes)
                // endClient runs under NonCancellable so that the new client is still ended if the
                // caller has been cancelled.
                if (opGen != generation) { withContext(NonCancellable) { client.endClient() }; throw MissingInboxIdException() }
                // A failed configuration read here is ignored; only an identifier that differs
                // from the deployment rejects the client.
                val serverId = runCatching { client.serverConfiguration().identifier }.getOrNull()
                if (serverId != null && serverId != deployment) { withContext(NonCancellable) { client.endClient() }; throw BackendMismatchException(deployment, serverId) }

                // Saved only after every check passes, so a later open of the same dbPath takes
                // the reopening path.
                installationStore.save(dbPath, client.installationId(), client.inboxId())
                knownInboxes().edit().putString(client.inboxId(), address).apply()
                sdkClient = client; this@XmtpBridge.accountAddress = address; openedStore = env to dbPath
                mapOf("generation" to opGen, "inboxId" to client.inboxId(), "installationId" to client.installationId(), "reopened" to reopening)
            }
        }

        AsyncFunction("groupSync") Coroutine { clientGeneration: Double, cid: String, limit: Int ->
            val group = findGroup(client(clientGeneration), cid)
            // The limit is clamped to 1..500, so 0 becomes 1 and 1000 becomes 500.
            syncAndQuery(group, limit.coerceIn(1, 500))
        }

        // Exposes messaging operations to JavaScript as coroutine-backed async functions: sending a sealed
        // image or a DM text, listing conversations, and fetching or deleting a message's attachment. Each
        // function first resolves a client from the generation and validates its arguments, throwing bridge
        // exceptions on bad input. Disk reads run on the IO dispatcher.
        // JS-facing messaging operations. Number-typed bridge args travel as Double and are converted here.
        AsyncFunction("sendLockedNoteImage") Coroutine { generation: Double, groupId: String, uri: String ->
            val client = client(generation)
            val group = Conversation.Group(findGroup(client, groupId))
            // Stripping the scheme and canonicalizing resolves ".." and symlinks before the cache-dir
            // prefix check below; the appended separator stops a sibling such as "cache2" from matching.
            val file = File(uri.removePrefix("file://")).canonicalFile
            // Only files sealed by this app into its own cache dir, non-empty and at most 1 MB, may be sent.
            if (!file.path.startsWith(context.cacheDir.canonicalPath + File.separator) ||
                !file.isFile || file.length() == 0L || file.length() > 1_000_000L
            ) {
                throw BridgeException("ERR_MEDIA_SOURCE", "not a sealed file this app made")
            }
            val bytes = withContext(Dispatchers.IO) { file.readBytes() }
            val attachment = Attachment("locked-note-image.sealed", "application/octet-stream", bytes)
            val content = encodeAttachment(attachment, "[Locked note photo]")
            val options = SendOptions(false)
            // The message is prepared first to obtain its id, the image is kept under that id, and only
            // then is it published, so the local copy exists before the message goes out.
            val messageId = group.prepareMessage(content, options)
            withContext(Dispatchers.IO) { sealLockedNoteImage(messageId, bytes, file) }
            publishMessage(group, messageId)
        }

        AsyncFunction("loadConversations") Coroutine { generation: Double, sinceMs: Double ->
            val client = client(generation)
            // A non-positive cutoff means no lower bound.
            val sinceNs = if (sinceMs > 0.0) sinceMs.toLong() * 1_000_000L else null
            // Conversations in any other consent state are left out of both listings.
            val consentStates = listOf(ConsentState.ALLOWED, ConsentState.UNKNOWN)
            // The set keeps insertion order, DMs before groups, and drops duplicate entries.
            val seen = LinkedHashSet<String>()
            val visit: suspend (Conversation) -> Unit = { conversation ->
                collectConversation(conversation, seen, sinceNs)
            }
            for (dm in client.conversations.listDms(buildListConversationsOptions(consentStates))) {
                visit(Conversation.Dm(dm))
            }
            for (group in client.conversations.listGroups(buildListConversationsOptions(consentStates))) {
                visit(Conversation.Group(group))
            }
            seen.toList()
        }

        AsyncFunction("sendDmText") Coroutine { generation: Double, peer: String, text: String ->
            if (text.length == 0 || text.length > 16384) {
                throw InvalidInputException("text length")
            }
            val client = client(generation)
            val dm = findOrCreateDm(client, peer)
            sendText(Conversation.Dm(dm), text)
        }

        AsyncFunction("getMessageAttachment") Coroutine { generation: Double, messageId: String ->
            if (!hexPattern.matches(messageId)) {
                throw InvalidInputException("message id")
            }
            val message = client(generation).conversations.getMessageById(messageId)
                ?: throw InvalidInputException("no such message")
            // Serve from the local attachment cache before downloading.
            val pair = AttachmentCache.cached(context, messageId) ?: downloadAttachment(message, messageId)
            val (file, mimeType) = pair
            mapOf(
                "path" to file.absolutePath,
                "mimeType" to mimeType,
                "size" to file.length(),
            )
        }

        AsyncFunction("deleteMessage") Coroutine { generation: Double, messageId: String ->
            if (!hexPattern.matches(messageId)) {
                throw InvalidInputException("message id")
            }
            client(generation).conversations.deleteMessageLocally(messageId)
            // Resolves to null in JavaScript once the message and its cached attachment are removed.
            AttachmentCache.delete(context, messageId)
            null
        }

        // The jobs below take the generation first and go through client(generation); their
        // argument types are the suppliers each body was compiled with.
        AsyncFunction("listInstallations", listOf(DoubleTypeSupplier)) { scope, args -> InstallationsListFunction(this@XmtpBridge)(scope, args) }
        AsyncFunction("revokeInstallations", listOf(DoubleTypeSupplierA, StringListType)) { _, args ->
            @Suppress("UNCHECKED_CAST")
            revokeOtherInstallations(args[0] as Double, args[1] as List<String>)
        }
        AsyncFunction("revokeAllOtherInstallations", listOf(DoubleTypeSupplierB), ListInstallationIdsFunction(this@XmtpBridge))
        AsyncFunction("ownInboxUpdatesCount", listOf(DoubleTypeSupplierC), OwnInboxUpdatesCountFunction(this@XmtpBridge))
        AsyncFunction("inboxIdForAddress") Coroutine { generation: Double, address: String -> inboxIdLookup(this@XmtpBridge, arrayOf(generation, address)) }
        AsyncFunction("signWithInstallationKey", listOf(DoubleTypeSupplierD, StringTypeSupplier, StringTypeSupplierA, StringTypeSupplierB)) { scope, args ->
            getProcessingSignInstallation()(scope, args)
        }
        AsyncFunction("verifyInstallationSignature", listOf(DoubleTypeSupplierE3, StringTypeSupplierD3, StringTypeSupplierE3, StringTypeSupplierF3, StringTypeSupplierI2, StringTypeSupplierJ2)) { scope, args ->
            InstallationSignatureCheck(this@XmtpBridge)(scope, args)
        }
        AsyncFunction("catchUp", listOf(DoubleTypeSupplierE)) { _, args -> catchUp(this@XmtpBridge, args) }
        AsyncFunction("fetchMap", listOf(DoubleTypeSupplierF, StringTypeSupplierA2, StringTypeSupplierB2), FetchMapFunction(this@XmtpBridge))
        Function("disableStreamLifecycle", emptyList()) { disableStreamLifecycle() }
        // While the stream lifecycle is enabled, the streams are suspended while the app is in
        // the background and resumed when it comes back; disabled, they run on.
        OnActivityEntersBackground { if (AndroidStreamLifecycle.isEnabled) runBlocking { runCatching { suspendStreams() } } }
        OnActivityEntersForeground { runBlocking { runCatching { resumeStreams() } } }
        AsyncFunction("fetchServerConfiguration", listOf(StringTypeSupplierC)) { _, args ->
            val config = fetchServerConfiguration(args[0] as String)
            mapOf("identifier" to config.identifier, "serverVersion" to config.serverVersion)
        }
        Function("featureFlags", emptyList(), FeatureFlagsProvider())

        AsyncFunction("listDms") Coroutine { generation: Double, consent: String -> DmListCoroutine(this@XmtpBridge)(generation, consent) }
        AsyncFunction("listGroups", listOf(DoubleTypeSupplierF2, StringTypeSupplierK2), SyncGroupsLambda(this@XmtpBridge))
        AsyncFunction("dmConsentDetails", listOf(DoubleTypeSupplierG, StringTypeSupplierL2)) { scope, args ->
            ConversationConsentDetailsFunction(this@XmtpBridge)(scope, args)
        }
        AsyncFunction("syncConversations", listOf(DoubleTypeSupplierH)) { _, args -> syncConversations(args[0] as Double) }
        AsyncFunction("syncDms", listOf(DoubleTypeSupplierI, StringTypeSupplierM2)) { _, args -> syncDmsWithPeer(args) }
        AsyncFunction("syncGroup") Coroutine { generation: Double, groupId: String -> syncGroup(generation, groupId) }
        AsyncFunction("syncDm") Coroutine { generation: Double, peerAddress: String -> SyncConversationAction(this@XmtpBridge)(generation, peerAddress) }
        AsyncFunction("startMessageStream", listOf(DoubleTypeSupplierB2)) { scope, args -> getProcessingStartMessageStream()(scope, args) }
        AsyncFunction("importGroupHistory", listOf(DoubleTypeSupplierC2, StringTypeSupplierN)) { scope, args ->
            getProcessingImportGroupHistory()(scope, args)
        }
        AsyncFunction("processGroup", listOf(DoubleTypeSupplierD2, StringTypeSupplierO)) { scope, args -> getProcessingGroupSetup()(scope, args) }
        AsyncFunction("joinGroup", listOf(DoubleTypeSupplierE2, StringTypeSupplierP, StringTypeSupplierQ)) { scope, args ->
            getProcessingJoinGroup()(scope, args)
        }

        AsyncFunction("createDm") Coroutine { generation: Double, identifier: String -> createDm(generation, identifier) }
        AsyncFunction("prepareDm") Coroutine { generation: Double, target: String -> CreateDmAction(this@XmtpBridge)(arrayOf(generation, target)) }
        AsyncFunction("createDmConversation", listOf(DoubleTypeSupplierF2, StringTypeSupplierD, StringTypeSupplierE, StringTypeSupplierF, MapTypeSupplier, StringTypeSupplierG)) { scope, args ->
            ConversationCreator(this@XmtpBridge)(scope, args.requireNoNulls())
        }
        AsyncFunction("updateDm", listOf(DoubleTypeProvider0, StringTypeSupplierH, StringTypeSupplierI, StringTypeSupplierJ, StringMapType, StringTypeSupplierK)) { _, args ->
            updateDmFromArgs(this@XmtpBridge, args)
        }
        AsyncFunction("createGroup", listOf(DoubleTypeProvider1, StringTypeSupplierC2), CreateGroupFunction(this@XmtpBridge))
        AsyncFunction("createGroupWithMembers") Coroutine { generation: Double, addresses: List<String>, name: String ->
            createGroupWithMembers(this@XmtpBridge, arrayOf(generation, addresses, name))
        }
        AsyncFunction("createGroupFromJson", listOf(DoubleTypeProvider3, StringTypeSupplierL, StringTypeSupplierM, StringTypeSupplierA2, { typeOf<Map<String, List<String>>>() }, StringTypeSupplierB2)) { _, args ->
            CreateGroupCoroutine(this@XmtpBridge)(args)
        }
        AsyncFunction("createGroupWithMessage", listOf(DoubleTypeProvider5, StringTypeSupplierC2, StringTypeSupplierD2, StringTypeSupplierE2)) { scope, args ->
            CreateGroupFunction2(this@XmtpBridge)(scope, args)
        }
        AsyncFunction("updateGroup", listOf(DoubleTypeProvider22, StringTypeSupplierF2, StringTypeSupplierG2, StringTypeC2)) { _, args ->
            updateGroupFromArgs(this@XmtpBridge, args)
        }
        AsyncFunction("updateGroupName") Coroutine { generation: Double, groupId: String, name: String -> updateGroupName(generation, groupId, name) }
        AsyncFunction("addGroupMembers", listOf(DoubleTypeProvider32, StringTypeD2, StringListTypeSupplier)) { _, args -> groupMembers(args) }
        AsyncFunction("removeGroupMembers", listOf(DoubleTypeSecond, StringTypeE2, StringListType), RemoveMembersAndList(this@XmtpBridge))
        AsyncFunction("updateGroupAdmin", listOf(DoubleTypeThird, StringTypeF2, StringTypeG2, BooleanTypeA)) { _, args ->
            UpdateAdminsCoroutine(this@XmtpBridge)(args)
        }
        AsyncFunction("updateGroupConsent", listOf(DoubleTypeFirst, StringTypeH2, StringTypeI), UpdateConsentStateLambda(this@XmtpBridge))
        AsyncFunction("updateDmConsent", listOf(DoubleTypeA2, StringTypeJ, StringTypeK)) { scope, args ->
            UpdateDmConsentFunction(this@XmtpBridge)(scope, args)
        }
        AsyncFunction("sendDmReadReceipt", listOf(DoubleTypeB2, StringTypeL)) { scope, args -> getProcessingSendReadReceipt()(scope, args) }
        AsyncFunction("sendGroupReadReceipt") Coroutine { generation: Double, groupId: String -> groupReadReceipt(arrayOf(generation, groupId)) }
        AsyncFunction("groupLastReadTimes", listOf(DoubleTypeC2, StringTypeProvider7)) { scope, args ->
            LastReadTimesLoader(this@XmtpBridge)(scope, args.requireNoNulls())
        }
        AsyncFunction("dmLastReadTime", listOf(DoubleTypeD, StringTypeFirst), LatestReadTimeLambda(this@XmtpBridge))
        AsyncFunction("loadConsentStates", listOf(DoubleJavaClassSupplier)) { scope, args -> MutexGuardedAction(this@XmtpBridge)(scope, args) }

        AsyncFunction("dmMessages") Coroutine { generation: Double, peerAddress: String, limit: Int -> dmMessages(generation, peerAddress, limit) }
        AsyncFunction("dmMessagesByIdentity", listOf(DoubleJavaClassSupplierB, StringTypeSecond, IntTypeSupplier)) { _, args -> dmLookupByIdentity(args) }
        AsyncFunction("listGroupMessages", listOf(DoubleKClassSupplier, StringTypeThird, StringTypeFourth, IntTypeSupplierA), ListGroupMessagesFunction(this@XmtpBridge))
        AsyncFunction("listGroupMessagesAfter", listOf(DoubleTypeSupplier6, StringTypeFifth, StringTypeSixth, IntTypeSupplierB), ListMessagesFunction(this@XmtpBridge))
        AsyncFunction("listDmMessagesAfter", listOf(DoubleTypeSupplierA, StringInboxTypeSupplier, StringJavaClassSupplier, IntTypeToken), ListMessagesAfterLambda(this@XmtpBridge))
        AsyncFunction("getMessage") Coroutine { generation: Double, messageId: String -> messageById(generation, messageId) }
        AsyncFunction("processMessage") Coroutine { generation: Double, messageId: String -> processMessageById(generation, messageId) }
        AsyncFunction("deleteMessageForEveryone", listOf(DoubleTypeSupplierB, StringIdTypeSupplier), DeleteMessageForEveryoneLambda(this@XmtpBridge))
        AsyncFunction("sendGroupText") Coroutine { generation: Double, groupId: String, text: String -> sendGroupText(generation, groupId, text) }
        AsyncFunction("sendGroupContent", listOf(DoubleTypeSupplierC, StringTypeSupplierC, StringTypeSupplierD, StringNameTypeSupplier, StringMapTypeSupplier, StringTopicTypeSupplier)) { _, args ->
            @Suppress("UNCHECKED_CAST")
            sendGroupContent(args[0] as Double, args[1] as String, args[2] as String, args[3] as String, args[4] as Map<String, String>, args[5] as String)
        }
        AsyncFunction("sendGroupMessage", listOf(DoubleTypeSupplierD, StringTypeSupplierE, StringTypeSupplierF, StringTypeSupplierG, StringAddressTypeSupplier)) { scope, args ->
            SendGroupMessageAction(this@XmtpBridge)(scope, args).let { mapOf("conversationId" to it.conversationId, "messageId" to it.messageId) }
        }
        AsyncFunction("sendDmContent", listOf(DoubleTypeSupplierE, StringTypeSupplierH, StringTypeSupplierI, StringTypeSupplierJ)) { _, args ->
            sendToDm(args[0] as Double, args[1] as String, args[2] as String, args[3] as String)
        }
        AsyncFunction("sendDmTextWithKey", listOf(DoubleTypeSupplierF, StringTypeSupplierK, StringTypeSupplierL, StringTypeSupplierM), CreateDmAndSend(this@XmtpBridge))

        AsyncFunction("exportArchive", listOf(DoubleTypeSupplierB, DoubleTypeSupplierC, StringTypeSupplierA)) { scope, args -> ExportArchiveAction(this@XmtpBridge)(scope, args) }
        AsyncFunction("importArchive", listOf(DoubleTypeSupplier, StringTypeSupplier, StringTypeSupplierB), ImportArchiveAndSync(this@XmtpBridge))
        AsyncFunction("importLegacyData", listOf(DoubleTypeSupplierC), LegacyImportLambda(this@XmtpBridge))
        AsyncFunction("importLegacyArchive", listOf(StringTypeSupplierA, StringTypeSupplierB, StringTypeSupplierC), ImportArgsLambda(this@XmtpBridge))
        AsyncFunction("clearLocalData", listOf(DoubleTypeSupplierD)) { _, args -> ClearLocalDataAction(this@XmtpBridge)(args[0] as Double) }
        AsyncFunction("syncFeed") Coroutine { generation: Double, afterNs: String -> SyncFeedAction(this@XmtpBridge)(generation, afterNs) }
        AsyncFunction("scanFeed") Coroutine { generation: Double, cursorsJson: String, floorNs: String ->
            try {
                FeedSync.syncChatsAndMessages(client(generation), cursorsJson, floorNs)
            } catch (e: IllegalArgumentException) {
                throw InvalidInputException(e.message ?: "invalid")
            }
        }

        AsyncFunction("prepareVideo", listOf(StringTypeSupplierD), PrepareVideoLambda(this@XmtpBridge))
        // The upload goes to the URL the caller passes, with its headers; the file is the one
        // prepareVideo encrypted under the token.
        AsyncFunction("uploadVideo", listOf(StringTypeSupplierE, StringTypeSupplierF, MapTypeSupplier)) { scope, args ->
            val token = args[0] as String
            val upload = pendingUploads[token] ?: throw InvalidInputException("token")
            @Suppress("UNCHECKED_CAST")
            VideoUploader(upload.encryptedFile, args[1] as String, args[2] as Map<String, String>, this@XmtpBridge, token)(scope)
            null
        }
        AsyncFunction("mediaDestination", listOf(StringTypeSupplierG)) { scope, args -> MediaDestinationFunction(this@XmtpBridge)(scope, args) }
        AsyncFunction("extractThumbnail", listOf(StringTypeSupplierH)) { _, args -> extractThumbnail(this@XmtpBridge, args[0] as String) }
        AsyncFunction("loadThumbnail", listOf(StringTypeSupplierI)) { _, args -> loadThumbnail(this@XmtpBridge, args[0] as String) }
    }

    // ── installations, groups and DMs by handle ─────────────────────────────
    // Messaging operations resolve a client from a numeric handle, then act on its installations,
    // groups or DMs. Group calls look the group up by id and pass it, wrapped as a group conversation,
    // to shared send helpers. Revocation checks its input before signing with the current address. DM
    // reads fall back to duplicate conversations with the same peer when the resolved one is empty.
    // Native XMTP calls. Each one resolves its client from the handle it is given.

    /**
     * Revokes the given installations of our inbox and returns the installation
     * ids that remain afterwards. Our own installation can't be revoked here.
     */
    suspend fun revokeOtherInstallations(handle: Double, installationIds: List<String>): List<String> {
        val client = client(handle)
        // Rejects an empty list, more than 16 ids, any id not matching the pattern, or a list that
        // contains this client's own installation id. For example, 17 ids throw before anything is
        // revoked.
        if (installationIds.isEmpty() || installationIds.size > 16 ||
            !installationIds.all { installationIdPattern.matches(it) } ||
            installationIds.contains(client.installationId())
        ) {
            throw InvalidInputException("installation ids")
        }
        // Revocation is signed with the current address, so the call throws when there is none.
        val address = currentAddress() ?: throw MissingSignerException()
        client.revokeInstallations(ClientSigner(address, handle.toLong()), installationIds)
        // The remaining ids are read back from the inbox state after revocation rather than
        // computed from the input.
        return client.inboxState(true).installations.map { it.id }
    }

    /** Pulls the latest state of a group from the network. */
    suspend fun syncGroup(handle: Double, groupId: String): Any? {
        val group = findGroup(client(handle), groupId)
        group.sync()
        // Always returns null, so callers only learn that the sync finished.
        return null
    }

    /** Sends encoded content to a group. */
    suspend fun sendGroupContent(
        handle: Double,
        groupId: String,
        authority: String,
        typeId: String,
        parameters: Map<String, String>,
        content: String,
    ) = sendContent(Conversation.Group(findGroup(client(handle), groupId)), authority, typeId, parameters, content)

    /** Messages of the DM with a peer, at most [limit] (kept within 1..500). */
    suspend fun dmMessages(handle: Double, peerAddress: String, limit: Int): List<*> {
        val client = client(handle)
        // For example, a limit of 0 becomes 1 and 1000 becomes 500.
        val pageSize = limit.coerceIn(1, 500)
        // When DMs with the peer are already known, messages come from the peer listing and no DM
        // is resolved.
        if (ensureDmByInbox(client, peerAddress).isNotEmpty()) {
            return listPeerMessages(client, peerAddress, pageSize)
        }
        val dm = findOrCreateDm(client, peerAddress)
        val messages = listDmMessages(dm, pageSize)
        if (messages.isNotEmpty()) return messages
        // The resolved DM reads empty: look for another copy with this peer that has messages.
        val copies = runCatching { dm.duplicateDms().filter { it.id() != dm.id() } }.getOrDefault(emptyList())
        // Each copy is probed with a load of 5 messages. A failed load records -1, so that copy is
        // never chosen below.
        val counts = copies.map { copy -> copy to runCatching { listDmMessages(copy, 5).size }.getOrDefault(-1) }
        val summary = counts.joinToString { (copy, count) -> "${copy.id().take(8)}:$count" }
        Log.w(
            "XmtpNative",
            "dm ${dm.id().take(8)} reads empty; other copies with this peer: ${summary.ifEmpty { "none" }}",
        )
        // The first copy with a positive count is re-read at the full page size. Otherwise the
        // empty list from the resolved DM is returned.
        return counts.firstOrNull { it.second > 0 }?.first?.let { listDmMessages(it, pageSize) } ?: messages
    }


    // ── listing, loading and sending by client id ───────────────────────────
    // Members that each resolve the client of a numeric id, then list, load or
    // send through its conversations. Inputs are checked first and rejected with
    // InvalidInputException, and message ids must match the bridge's hex pattern.

    /**
      * Lists the client's allowed and unknown DMs and groups, processes each conversation
      * and returns how many of them produced no result.
      *
      * DMs are widened with the DMs found through their peers' inbox ids, then deduplicated by id.
      */
    internal suspend fun syncConversations(clientId: Double): Int {
        val client = client(clientId)
        val allowedUnknown = listOf(ConsentState.ALLOWED, ConsentState.UNKNOWN)
        val dms = client.conversations.listDms(buildListConversationsOptions(allowedUnknown, true))

        // Peers whose inbox id cannot be read are skipped.
        val knownPeerIds = dms.mapNotNull { runCatching { it.peerInboxId() }.getOrNull() }
        // Looking each peer up by inbox id may return a DM the listing missed. Failed lookups are
        // dropped, and distinct avoids repeat lookups for a peer shared by several DMs.
        val phantomWithMessages = knownPeerIds
            .distinct()
            .mapNotNull { peerId -> runCatching { client.conversations.getDmByInboxId(peerId) }.getOrNull() }

        // A DM found both ways would otherwise be processed twice; the first occurrence, from the
        // listing, is kept.
        val allDms = (dms + phantomWithMessages).distinctBy { it.id() }
        val dmConversations = allDms.map { Conversation.Dm(it) }

        val regularGroups = client.conversations.listGroups(buildListConversationsOptions(allowedUnknown))
            .map { Conversation.Group(it) }

        val conversations = dmConversations + regularGroups

        var syncedCount = 0
        for (conversation in conversations) {
            val error = processConversation(conversation)
            // Only a null result is counted, so with three conversations of which one returns null, the
            // function returns 1.
            if (error == null) syncedCount += 1
        }

        return syncedCount
    }

    /** Loads a message by its id and processes it; the message must exist. */
    internal suspend fun processMessageById(clientId: Double, messageId: String): Any? {
        if (!XmtpBridge.hexPattern.matches(messageId)) {
            throw InvalidInputException("message id")
        }
        val client = client(clientId)
        val message = client.conversations.getMessageById(messageId)
            ?: throw InvalidInputException("no such message")
        return describeMessage(message, conversationIsDm(client, message.conversationId) == true)
    }

    /** Sends a text of 1 to 16384 characters to the given group. */
    internal suspend fun sendGroupText(clientId: Double, groupId: String, text: String): Any? {
        // Length counts UTF-16 chars, so the limit is on chars, not bytes or code points.
        if (text.isEmpty() || text.length > 16384) {
            throw InvalidInputException("text length")
        }
        val client = client(clientId)
        val group = findGroup(client, groupId)
        return sendText(Conversation.Group(group), text)
    }

    /**
      * Returns a message as a map with its insertion time in nanoseconds, or `null` when the
      * message or its conversation cannot be found.
      */
    internal suspend fun messageById(clientId: Double, messageId: String): Map<String, Any?>? {
        if (!XmtpBridge.hexPattern.matches(messageId)) {
            throw InvalidInputException("message id")
        }
        val client = client(clientId)
        val message = client.conversations.getMessageById(messageId) ?: return null
        val isDm = conversationIsDm(client, message.conversationId) ?: return null
        // The nanosecond time is added as a decimal string, and this pair replaces any same key from
        // messageToMap.
        return messageToMap(message, isDm) + ("insertedAtNs" to message.insertedAt.ns.toString())
    }

    // ── stream, group history and installation handlers ─────────────────────
    //
    // Every handler reads args[0] as a Number and turns it into a Double before passing it to
    // client(). A null or non-numeric first argument makes that cast throw before any other work
    // is done. The handlers keep only a reference to the bridge, so all shared state, such as the
    // stream job and its mutex, lives on the bridge.

    fun getProcessingStartMessageStream() = StartMessageStreamHandler(this)

    fun getProcessingImportGroupHistory() = ImportGroupHistory(this)

    fun getProcessingGroupSetup() = GroupSetupHandler(this)

    fun getProcessingSendReadReceipt() = SendReadReceiptHandler(this)

    fun getProcessingSignInstallation() = SignInstallationHandler(this)

    fun getProcessingJoinGroup() = JoinGroupHandler(this)

    class StartMessageStreamHandler(private val bridge: XmtpBridge) {
        suspend operator fun invoke(scope: CoroutineScope, args: Array<Any?>) {
            val generation = (args[0] as Number).toDouble()
            // Only one stream runs at a time: the previous one is cancelled before a new one starts.
            bridge.streamMutex.withLock {
                // Creating the client inside the lock keeps concurrent calls from interleaving.
                // cancelAndJoin waits until the old streamMessages call has actually finished, not
                // just been asked to stop, before the replacement is launched.
                val client = bridge.client(generation)
                bridge.streamJob?.cancelAndJoin()
                // The job is launched in bridgeScope rather than the caller's scope, so invoke
                // returns right after launch and the stream keeps running after this call.
                bridge.streamJob = bridge.bridgeScope.launch {
                    bridge.streamMessages(generation, client)
                }
            }
        }
    }

    class ImportGroupHistory(
        private val bridge: XmtpBridge
    ) {
        /**
         * args[1] is passed to findGroup as the group to import. An InvalidInputException is thrown
         * when isImportedConversation rejects the group's id.
         */
        suspend operator fun invoke(scope: CoroutineScope, args: Array<Any?>): Map<String, Any?> {
            val generation = (args[0] as Number).toDouble()
            val groupId = args[1] as String
            val client = bridge.client(generation)
            val group = bridge.findGroup(client, groupId)
            if (!bridge.isImportedConversation(group.id())) {
                throw InvalidInputException("not an imported group")
            }
            // A LinkedHashSet drops duplicates and keeps insertion order. An inbox that is removed
            // and later re-added moves to the end, which affects which entries survive the cap of
            // 50 below.
            val senderInboxesRaw = LinkedHashSet<String>()
            var addedCount = 0
            var messagesCount = 0
            // A null cursor leaves sentAfterNs unset, so the first page starts from the oldest
            // message.
            var cursor: Long? = null
            var messages = group.messages(
                bridge.buildListMessagesOptions(
                    1000,
                    sentAfterNs = cursor,
                    direction = MessageOrder.ASCENDING,
                    deliveryStatus = null,
                    contentTypes = null
                )
            )
            // Replays the whole history page by page to rebuild the current member set.
            while (true) {
                messagesCount = messagesCount + messages.size
                for (universalMessage in messages) {
                    val messageContent = universalMessage.content
                    val groupUpdated = messageContent as? MessageContent.GroupUpdated
                    val groupUpdatedContent = groupUpdated?.v1
                    // Additions are applied before removals, so an inbox that is both added and
                    // removed in one update ends up absent. For example, A added, then B added,
                    // then A removed gives {B}. If A later sends an application message, the set
                    // becomes {B, A}.
                    if (groupUpdatedContent != null) {
                        addedCount = addedCount + 1
                        senderInboxesRaw.addAll(groupUpdatedContent.addedInboxes)
                        senderInboxesRaw.removeAll(groupUpdatedContent.removedInboxes + groupUpdatedContent.leftInboxes)
                    } else if (universalMessage.kind == MessageKind.APPLICATION) {
                        // Application messages add their sender unless they decode to a
                        // LeaveRequest.
                        val isLeaveRequest = universalMessage.content is MessageContent.LeaveRequest
                        if (!isLeaveRequest) {
                            senderInboxesRaw.add(universalMessage.senderInboxId)
                        }
                    }
                }
                val lastMsgTime = messages.lastOrNull()?.sentAt?.ns
                // The loop stops on a short page, on a last message with no timestamp, or when the
                // timestamp has not moved past the cursor. Without that last check, the same page
                // would be fetched forever. For example, a full page ending at 5000 ns leads to a
                // next request with sentAfterNs = 5000.
                if (messages.size < 1000 || (lastMsgTime == null || lastMsgTime == cursor)) {
                    break
                }
                cursor = lastMsgTime
                messages = group.messages(
                    bridge.buildListMessagesOptions(
                        1000,
                        sentAfterNs = cursor,
                        direction = MessageOrder.ASCENDING,
                        deliveryStatus = null,
                        contentTypes = null
                    )
                )
            }
            // If the creator lookup fails, creatorInboxId is returned as null instead of aborting
            // the import.
            val creatorInboxId = kotlin.runCatching {
                group.creatorInboxId()
            }.getOrNull()
            // The client's own inbox and ids rejected by inboxIdValidator are dropped, then the
            // first 50 are kept in set order.
            var senderInboxesResolved = senderInboxesRaw.filter {
                it != inboxId(client) && inboxIdValidator.isValid(it)
            }.take(50)
            val receiverInboxes = LinkedHashMap<String, List<String>?>()
            val iterator = senderInboxesResolved.iterator()
            // syncInboxes is called once per inbox, one after another. A result missing the key
            // stores null for that inbox.
            while (iterator.hasNext()) {
                val element = iterator.next()
                val receiverAddressList = bridge.syncInboxes(client, listOf(element))
                receiverInboxes[element] = receiverAddressList[element]
            }
            val id = group.id()
            // The log uses the first 8 characters of the group id, or the whole id if it is
            // shorter.
            val shortId = id.substring(0, kotlin.math.min(8, id.length))
            val memberCount = senderInboxesResolved.size
            val listCache = receiverInboxes.values
            var count = 0
            // Counts only inboxes whose synced address list is non-null and non-empty.
            for (element in listCache) {
                if (!element.isNullOrEmpty()) {
                    count = count + 1
                }
            }
            Log.i(
                "XmtpNative",
                """
                    imported group $shortId: $memberCount members from its history ($messagesCount messages, $addedCount updates), ${count} on this backend
                """.trimIndent()
            )
            // Each member keeps the order of senderInboxesResolved, and a null address list is
            // emitted as an empty list.
            return mapOf("members" to senderInboxesResolved.map { inboxId ->
                mapOf(
                    "inboxId" to inboxId,
                    "addresses" to (receiverInboxes[inboxId] ?: emptyList())
                )
            }, "creatorInboxId" to creatorInboxId)
        }
    }

    class JoinGroupHandler(private val bridge: XmtpBridge) {
        suspend operator fun invoke(scope: CoroutineScope, args: Array<Any?>): Any? {
            val generation = (args[0] as Number).toDouble()
            val groupId = args[1] as String
            val name = args[2] as String
            val client = bridge.client(generation)
            val group = bridge.findGroup(client, groupId)
            // args[1] names the group and args[2] is passed to setupGroup. The result of
            // setupGroup is returned unchanged.
            return bridge.setupGroup(Conversation.Group(group), name)
        }
    }

    class GroupSetupHandler(private val bridge: XmtpBridge) {
        suspend operator fun invoke(scope: CoroutineScope, args: Array<Any?>) {
            val generation = (args[0] as Number).toDouble()
            val groupId = args[1] as String
            val client = bridge.client(generation)
            val group = bridge.findGroup(client, groupId)
            // processConversation returns an exception value instead of throwing it. A non-null
            // value is rethrown here, so failures reach the caller.
            val error = bridge.processConversation(Conversation.Group(group))
            if (error != null) throw error
        }
    }

    class SendReadReceiptHandler(private val bridge: XmtpBridge) {
        suspend operator fun invoke(scope: CoroutineScope, args: Array<Any?>): Any {
            val generation = (args[0] as Number).toDouble()
            val peer = args[1] as String
            val client = bridge.client(generation)
            // args[1] selects the DM through findDm, and the value returned by
            // sendReadReceipt(null) is passed back as is.
            val dm = bridge.findDm(client, peer)
            return dm.sendReadReceipt(null)
        }
    }

    class SignInstallationHandler(private val bridge: XmtpBridge) {
        suspend operator fun invoke(scope: CoroutineScope, args: Array<Any?>): Map<String, Any?> {
            val generation = (args[0] as Number).toDouble()
            val data = args[1] as String
            val nonce = args[2] as String
            val encryptedPayload = args[3] as String
            val client = bridge.client(generation)
            // The three string arguments and the client's own inboxId go into buildMessage, and
            // the resulting message is signed with this installation's key.
            val message = installationSigner.buildMessage(data, nonce, encryptedPayload, inboxId(client))
            return mapOf(
                "installation" to installationId(client),
                "signature" to signWithInstallationKey(
                    client,
                    message
                ).joinToString(separator = "") { "%02x".format(it) }
            )
        }
    }


    // ── messaging ─────────────────────────────────────────────────────────────

    private suspend fun conversationSync(t: CompletableDeferred<*>): Any? = t.await()

    // Syncs every DM known for the inbox and returns the summed sync results.
    private suspend fun syncDmsWithPeer(args: Array<Any?>): Double {
        // Every handler reads a positional argument array whose first element is a numeric client
        // id, passed to client() as a Double.
        val client = client((args[0] as Number).toDouble())
        val inboxId = args[1] as String
        // A null from findOrCreateDm is dropped, and the rest is joined with every DM from
        // ensureDmByInbox, so one inbox can contribute several conversations, each counted once.
        val dms = (listOfNotNull(findOrCreateDm(client, inboxId)) + ensureDmByInbox(client, inboxId)).distinctBy { it.id() }
        // The call fails only when both sources come back empty, instead of returning a total of
        // 0.0.
        if (dms.isEmpty()) {
            throw DmNotFoundException()
        }
        var total = 0.0
        for (dm in dms) {
            total += syncConversation(client, Conversation.Dm(dm))
        }
        return total
    }

    private suspend fun groupMembers(args: Array<Any?>): List<Any?> {
        val inboxIds = (args[2] as List<*>)

        val client = client((args[0] as Number).toDouble())
        val group = findGroup(client, args[1] as String)

        // This check runs after the group lookup, so a failed lookup surfaces before an empty-list
        // error.
        if (inboxIds.isEmpty()) {
            throw InvalidInputException("no members")
        }
        // Counts current members plus requested ids against 50; for example, 48 existing plus 3
        // requested gives 51 and throws before anything is added.
        if (group.members().size + inboxIds.size > 50) {
            throw TooManyMembersException()
        }

        addMembers(group, resolveIdentities(client, inboxIds))
        // Members are read again after the add, so the result lists the whole group.
        return group.members().map { serializeMember(it) }
    }

    private suspend fun groupReadReceipt(args: Array<Any?>): Any {
        val client = client((args[0] as Number).toDouble())
        val group = findGroup(client, args[1] as String)
        return group.sendReadReceipt(null)
    }

    private suspend fun groupSend(args: Array<Any?>): Any? {
        val client = client((args[0] as Number).toDouble())
        val group = findGroup(client, args[1] as String)
        return syncConversation(client, Conversation.Group(group))
    }

    // ── lookup ────────────────────────────────────────────────────────────────

    private suspend fun dmLookupByIdentity(args: Array<Any?>): Any {
        val clientId = (args[0] as Number).toDouble()
        val identity = args[1] as String
        val limit = (args[2] as Number).toInt()
        val client = client(clientId)
        // An identity with no DM yields an empty list rather than an error.
        val dm = client.conversations.getDmByIdentity(toPublicIdentity(identity))
            ?: return emptyList<Any?>()
        // The limit is clamped into 1..500, so 0 becomes 1 and 1000 becomes 500.
        return listDmMessages(dm, limit.coerceIn(1, 500))
    }

    // ── signature checks, DM creation, read times and the conversation stream ─
    // Exposes messaging operations as suspend handlers that take positional argument arrays. They
    // cover checking another installation's signature, opening a DM, gathering per-inbox last-read
    // times, and forwarding streamed conversations as events. Each handler casts its arguments by
    // index, gets a client from bridge.client, and then works through the bridge's own helpers.
    // The stream collector reads bridge.generation and writes to bridge.kindCache, which other bridge
    // code shares. The many supplier objects only return a KType for String, Double or List<String>.

    /**
     * Verifies a signature made by another installation against that installation's
     * public key and checks that the installation belongs to this client's inbox.
     */
    class InstallationSignatureCheck(
        private val bridge: XmtpBridge
    ) {
        /**
         * Returns true only when every check passes: the id matches installationIdPattern and is
         * not this client's own installation, the signature hex is well formed, the signature
         * verifies over the formatted payload, and the id is listed among the inbox's
         * installations. Every failed check returns false instead of throwing.
         */
        suspend operator fun invoke(scope: CoroutineScope, args: Array<Any?>): Boolean {
            // The client id may arrive as any Number and is widened to Double before client()
            // is called.
            val clientId = (args[0] as Number).toDouble()
            val signatureRequestId = args[1] as String
            val signedMessage = args[2] as String
            val signatureBytesHex = args[3] as String
            val expectedInstallationId = args[4] as String
            val signatureHex = args[5] as String
            val client = bridge.client(clientId)
            // The public-key parse below reads 64 characters as hex, so it depends on this pattern
            // having accepted at least that many hex digits.
            if (!installationIdPattern.matches(expectedInstallationId)) {
                return false
            } else if (expectedInstallationId == client.installationId()) {
                return false
            } else if (signatureHex.length in 2..512 && signatureHex.length % 2 == 0 && Regex("^[0-9a-f]+$").matches(
                    signatureHex
                )
            ) {
                // Reached only when the signature hex has 2 to 512 characters, an even length and
                // lowercase digits only, so "0a1b" passes and "0A1B" fails. The payload combines
                // the request id, the message, the signature-bytes hex and this client's inbox id,
                // and verification runs over exactly this text.
                val signaturePayloadText = signaturePayloadFormatter.format(
                    signatureRequestId,
                    signedMessage,
                    signatureBytesHex,
                    client.inboxId()
                )
                // Each pair of hex digits becomes one byte, and toByte wraps values above 127. For
                // example, "ff01" gives two bytes, -1 and 1.
                val signatureBytes = ByteArray(signatureHex.length / 2)
                for (idx in signatureBytes.indices) {
                    val hex = signatureHex.substring(idx * 2, idx * 2 + 2)
                    signatureBytes[idx] = hex.toInt(16).toByte()
                }
                // The installation id is the hex form of its 32-byte public key
                val publicKey = ByteArray(32)
                // Reads the first 64 characters of the installation id as 32 key bytes.
                for (idx in publicKey.indices) {
                    val hex = expectedInstallationId.substring(idx * 2, idx * 2 + 2)
                    publicKey[idx] = hex.toInt(16).toByte()
                }
                // Any exception thrown during verification counts as a failed verification.
                val verified = runCatching {
                    SDKClient.verifySignedWithPublicKey(
                        signaturePayloadText,
                        signatureBytes,
                        publicKey
                    )
                }.getOrDefault(false)
                return if (!verified) {
                    false
                } else {
                    // If the inbox reports no installations, the result is false even though the
                    // signature verified.
                    val installations = client.inboxState(true).installations
                    return if (installations.isEmpty()) {
                        false
                    } else {
                        installations.any { it.id == expectedInstallationId }
                    }
                }
            } else {
                return false
            }
        }
    }

    /**
     * Each supplier object calls typeOf on every invoke. The String, Double and List<String>
     * variants differ only in the type they return.
     */
    object StringTypeSupplierD3 : Function0<KType> {
        override fun invoke(): KType = typeOf<String>()
    }

    class ConversationCreator(
        private val bridge: XmtpBridge
    ) {
        /**
         * Looks up the existing DM with the peer inbox and wraps it as Conversation.Dm. It then
         * passes the disappearing-message JSON, the permission policy, the description map and the
         * image URL to createDmConversation and returns that result unchanged.
         */
        suspend operator fun invoke(scope: CoroutineScope, args: Array<Any>): Any? {
            val clientId = (args[0] as Number).toDouble()
            val peerInboxId = args[1] as String
            val disappearingJson = args[2] as String
            val customPermissionPolicy = args[3] as String
            // The cast checks only that the value is a Map; key and value types are not checked.
            val description = args[4] as Map<*, *>
            val imageUrl = args[5] as String
            val client = bridge.client(clientId)
            val activeDm = bridge.findDm(client, peerInboxId)
            return bridge.createDmConversation(Conversation.Dm(activeDm), disappearingJson, customPermissionPolicy, description, imageUrl)
        }
    }

    object StringTypeSupplierE3 : Function0<KType> {
        override fun invoke(): KType = typeOf<String>()
    }

    object StringTypeSupplierF3 : Function0<KType> {
        override fun invoke(): KType = typeOf<String>()
    }

    object DoubleTypeSupplierE3 : Function0<KType> {
        override fun invoke(): KType = typeOf<Double>()
    }

    object DoubleTypeSupplierF2 : Function0<KType> {
        override fun invoke(): KType = typeOf<Double>()
    }

    object DoubleTypeSupplierG : Function0<KType> {
        override fun invoke(): KType = typeOf<Double>()
    }

    object DoubleTypeSupplierH : Function0<KType> {
        override fun invoke(): KType = typeOf<Double>()
    }

    /**
     * Collects, per inbox id, the latest time in nanoseconds seen from supported messages
     * and from the group's read receipts, excluding this client's own read receipt.
     */
    class LastReadTimesLoader(
        private val bridge: XmtpBridge
    ) {
        /**
         * Result values are nanosecond timestamps written as decimal strings, keyed by inbox id.
         */
        suspend operator fun invoke(scope: CoroutineScope, args: Array<Any>): Map<String, String> {
            val clientId = (args[0] as Number).toDouble()
            val conversationId = args[1] as String
            val client = bridge.client(clientId)
            val conversation = bridge.findGroup(client, conversationId)
            val ownInboxId = client.inboxId()
            val lastReadTimesNs = mutableMapOf<String, Long>()
            // If loading messages fails, the list is empty and the result comes only from read
            // receipts.
            val messages = runCatching {
                // Asks for up to 500 messages, using options built together with this client's
                // inbox id.
                val listMessagesOptions = bridge.buildListMessagesOptions(500, ownInboxId)
                conversation.messages(listMessagesOptions)
            }.getOrDefault(emptyList<Message>())
            val supportedMessages = messages.filter { bridge.isContentTypeSupported(it.contentType) }
            // Keeps the largest sentAt per sender. For example, messages at 100 and then 250 from
            // one sender leave 250. Because the starting value is 0, a timestamp of zero or below
            // is never recorded.
            for (message in supportedMessages) {
                val senderInboxId = message.senderInboxId
                val messageNs = message.sentAt.ns
                val currentNs = lastReadTimesNs[senderInboxId] ?: 0L
                if (messageNs > currentNs) {
                    lastReadTimesNs[senderInboxId] = message.sentAt.ns
                }
            }
            // Read receipts are merged using the same larger-wins rule, and this client's own
            // entry is skipped. If fetching them fails, nothing is added.
            for ((key, value) in runCatching { conversation.lastReadTimes() }.getOrDefault(emptyMap<String, Timestamp>())) {
                if (key != ownInboxId) {
                    val lastReadTimestampNs = value.ns
                    val currentNs = lastReadTimesNs[key] ?: 0L
                    if (lastReadTimestampNs > currentNs) {
                        lastReadTimesNs[key] = value.ns
                    }
                }
            }
            // Insertion order is kept, so senders come first in message order, followed by inboxes
            // known only from receipts.
            val destination = LinkedHashMap<String, String>(lastReadTimesNs.size)
            for (element in lastReadTimesNs) {
                val key = element.key
                destination[key] = element.value.toString()
            }
            return destination
        }
    }

    object StringTypeSupplierI2 : Function0<KType> {
        override fun invoke(): KType = typeOf<String>()
    }

    object StringTypeSupplierJ2 : Function0<KType> {
        override fun invoke(): KType = typeOf<String>()
    }

    object StringTypeSupplierK2 : Function0<KType> {
        override fun invoke(): KType = typeOf<String>()
    }

    object StringTypeSupplierL2 : Function0<KType> {
        override fun invoke(): KType = typeOf<String>()
    }

    object StringTypeSupplierM2 : Function0<KType> {
        override fun invoke(): KType = typeOf<String>()
    }

    object DoubleTypeSupplierI : Function0<KType> {
        override fun invoke(): KType = typeOf<Double>()
    }

    object StringListTypeSupplier : Function0<KType> {
        override fun invoke(): KType = typeOf<List<String>>()
    }

    object StringTypeSupplierN : Function0<KType> {
        override fun invoke(): KType = typeOf<String>()
    }

    /**
     * Forwards streamed conversations of the current generation as "onConversation" events.
     */
    class ConversationStreamCollector(
        private val timeoutHolder: Ref.LongRef,
        private val generation: Double,
        private val bridge: XmtpBridge
    ) : FlowCollector<Conversation> {
        /**
         * Hands each streamed conversation to emitConversation.
         */
        override suspend fun emit(value: Conversation) {
            emitConversation(value)
        }

        suspend fun emitConversation(conversation: Conversation) {
            // The timeout holder is reset to 2000 for every item, including items from a stale
            // generation.
            timeoutHolder.element = 2000L
            // The Double generation is truncated before it is compared. For example, 3.0 matches
            // epoch 3. When the generation is outdated, no event is sent.
            if (generation.toLong() != bridge.generation) {
                return
            } else {
                val isGroup = conversation is Conversation.Group
                if (isGroup) {
                    // Groups are recorded in kindCache before the event goes out.
                    bridge.kindCache.markGroup(conversation.id())
                }
                // The event carries the generation, so listeners can tell which stream produced
                // it.
                bridge.sendEvent(
                    "onConversation",
                    mapOf(
                        "generation" to generation,
                        "conversationId" to conversation.id(),
                        "group" to isGroup
                    )
                )
            }
        }
    }

    object StringTypeSupplierO : Function0<KType> {
        override fun invoke(): KType = typeOf<String>()
    }

    object StringTypeSupplierP : Function0<KType> {
        override fun invoke(): KType = typeOf<String>()
    }

    object StringTypeSupplierQ : Function0<KType> {
        override fun invoke(): KType = typeOf<String>()
    }

    // ── group names, DM creation, server configuration and sealed images ────
    // Each call looks up the SDK client from the numeric handle before doing anything else, so an
    // unresolved handle stops the call before any network or file work.

    suspend fun updateGroupName(handle: Double, groupId: String, name: String) {
        val client = client(handle)
        val group = findGroup(client, groupId)
        // The name passes through normalizedGroupName before it reaches the group.
        group.updateName(normalizedGroupName(name))
    }

    suspend fun createDm(handle: Double, identifier: String): Map<String, String> {
        val client = client(handle)
        val identity = toPublicIdentity(identifier)
        // Only open a DM with an identity that is reachable on the network.
        if (canMessage(client, listOf(identity))[identity.identifier] != true) {
            throw CannotMessageException()
        }
        val dm = findOrCreateDm(client, identity)
        // Consent is set even when an existing DM is found, so reopening a DM also marks it
        // allowed.
        dm.updateConsentState(ConsentState.ALLOWED)
        return mapOf(
            "id" to dm.id(),
            "peerInboxId" to (dm.peerInboxId() ?: throw MissingPeerInboxIdException()),
        )
    }

    suspend fun sendToDm(
        handle: Double,
        inboxId: String,
        content: String,
        contentType: String,
    ): Any? {
        val client = client(handle)
        val dm = findDm(client, inboxId)
        return sendContent(Conversation.Dm(dm), ContentTypeRegistry.AUTHORITY, contentType, emptyMap(), content)
    }

    fun disableStreamLifecycle() {
        AndroidStreamLifecycle.setEnabled(false)
    }

    suspend fun fetchServerConfiguration(environment: String) =
        withContext(Dispatchers.IO) {
            SDKClient.fetchServerConfiguration(backendOptions(environment, null, null))
        }

    // Stores the image sealed under the given id, then removes the plain source file.
    suspend fun sealLockedNoteImage(id: String, bytes: ByteArray, file: File): Boolean =
        withContext(Dispatchers.IO) {
            SealedFileStore.write(context, id, bytes, "locked-note-image.sealed")
            // The returned Boolean is the result of the delete, and if the write throws, the plain
            // file is kept.
            file.delete()
        }

    // ── the bridge's own state and helpers ───────────────────────────────────

    /** The Android Context of the host. */
    internal val context: Context
        get() = appContext.reactContext ?: throw CodedException("ERR_NO_CONTEXT", "the Android context is not available", null)

    /** One stream at a time: startMessageStream cancels the previous job under this lock. */
    internal val streamMutex = Mutex()
    internal var streamJob: Job? = null
    /** Outlives single calls, so a started stream keeps running after its call returns. */
    internal val bridgeScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /** Ids of conversations known to be groups, to tell DMs from groups without a lookup. */
    internal val kindCache = KindCache()
    /** DMs by peer inbox id; dropped after a legacy import, which can add DMs. */
    internal var dmsByInboxCache: MutableMap<String, List<Dm>>? = null
    /** Videos prepared by prepareVideo, by token, until they are uploaded. */
    internal val pendingUploads: MutableMap<String, PendingUpload> = ConcurrentHashMap()
    internal val installationStore by lazy { InstallationStore(context) }
    /** The credential openClient was given; TokenRefresher hands it out while its generation is current. */
    private var currentCredential: Credential? = null

    /** Where the SDK keeps its databases. */
    internal val xmtpDir: File
        get() = File(context.noBackupFilesDir, "xmtp")

    /** The open client, if [generation] is the current one; a stale generation is a coded error. */
    internal fun client(generation: Double): SDKClient {
        val client = sdkClient
        if (client == null || generation.toLong() != this.generation) throw StaleGenerationException()
        return client
    }

    /** The address of the open account, or null before the first open. */
    internal fun currentAddress(): String? = accountAddress

    /** Ends the open client, if any, clears what belonged to it and starts a new generation. */
    private suspend fun closeClient() {
        val old = sdkClient
        sdkClient = null
        accountAddress = null
        openedStore = null
        currentCredential = null
        dmsByInboxCache = null
        kindCache.clear()
        generation += 1
        streamMutex.withLock { streamJob?.cancelAndJoin(); streamJob = null }
        if (old != null) withContext(NonCancellable) { EndClientAction(old)() }
    }

    /** The backend base URL from the caller's [identityPath]: http(s), with a host, no trailing slash. */
    private fun normalizeUrl(identityPath: String): String {
        val uri = runCatching { java.net.URI(identityPath.trim()) }.getOrNull()
        if (uri == null || (uri.scheme != "https" && uri.scheme != "http") || uri.host.isNullOrEmpty()) {
            throw InvalidInputException("identityPath")
        }
        return uri.toString().trimEnd('/')
    }

    /**
     * The identity that owns [inboxId]: this device's record of an earlier open of that inbox, or
     * the caller's Ethereum address itself on a first open.
     */
    private fun loadInboxState(inboxId: String): PublicIdentity {
        if (addressPattern.matches(inboxId)) return toPublicIdentity(inboxId)
        if (!inboxIdValidator.isValid(inboxId)) throw InvalidInputException("inbox id")
        val address = knownInboxes().getString(inboxId, null) ?: throw MissingInboxIdException()
        return PublicIdentity(address, PublicIdentityKind.ETHEREUM)
    }

    /** Inbox id -> address of every inbox opened on this device. */
    internal fun knownInboxes() = context.getSharedPreferences("messaging.inboxes", Context.MODE_PRIVATE)

    /** The inbox id of [seed], an address followed by its nonce digit ("0x…" + "0"), as the SDK derives it. */
    internal fun generateInboxId(seed: String): String =
        uniffi.xmtp_sdk.generateInboxId(PublicIdentity(seed.dropLast(1), PublicIdentityKind.ETHEREUM), seed.takeLast(1).toULong())

    /** The database label of one env, deployment (none for legacy stores) and inbox id combination. */
    internal fun databaseName(env: String, deployment: String?, inboxId: String): String =
        listOfNotNull("chat", env, deployment, inboxId.take(16)).joinToString("-")

    /** The backend's configuration; callers run it on IO under a timeout. */
    private suspend fun fetchServerConfig(base: String): ServerConfiguration =
        SDKClient.fetchServerConfiguration(backendOptions(base, null, null))

    private fun backendOptions(url: String, credentials: CredentialSource?, credential: Credential?): BackendOptions =
        BackendOptions(url, null, credentials, credential)

    /** Hands out the open's credential while [opGen] is still the current generation. */
    inner class TokenRefresher(private val opGen: Long) : CredentialSource {
        override suspend fun credential(): Credential {
            if (opGen != generation) throw StaleGenerationException()
            return currentCredential ?: throw InvalidInputException("no credential")
        }
    }

    /**
     * Signs for [address] while [generation] is current, with this device's key for that address
     * (HMAC-SHA256 under a 32-byte key the installation store keeps); nothing in the module holds
     * the wallet's own key.
     */
    inner class ClientSigner(private val address: String, private val generation: Long) : Signer {
        private fun checkCurrent() {
            if (generation != this@XmtpBridge.generation) throw StaleGenerationException()
        }
        override suspend fun identity(): PublicIdentity = PublicIdentity(address, PublicIdentityKind.ETHEREUM)
        override suspend fun kind(): SignerKind = SignerKind.Eoa
        override suspend fun sign(request: SigningRequest): Signature {
            checkCurrent()
            val mac = javax.crypto.Mac.getInstance("HmacSHA256")
            mac.init(javax.crypto.spec.SecretKeySpec(installationStore.databaseKey("signer-$address"), "HmacSHA256"))
            return Signature.Ecdsa(mac.doFinal(request.text.toByteArray()))
        }
    }

    /** Syncs [group], then returns up to [limit] of its newest messages. */
    private suspend fun syncAndQuery(group: Group, limit: Int): List<Map<String, Any?>> {
        group.sync()
        return group.messages(buildListMessagesOptions(limit)).map { messageToMap(it, false) }
    }

    internal fun buildListMessagesOptions(
        limit: Int,
        sentBeforeNs: Long? = null,
        sentAfterNs: Long? = null,
        direction: MessageOrder? = null,
        deliveryStatus: DeliveryStatus? = null,
        contentTypes: List<ContentTypeId>? = null,
        insertedAfterNs: Long? = null,
    ) = ListMessagesOptions(
        limit = limit.toUInt(),
        sentBefore = sentBeforeNs?.let(::Timestamp),
        sentAfter = sentAfterNs?.let(::Timestamp),
        insertedAfter = insertedAfterNs?.let(::Timestamp),
        direction = direction ?: if (insertedAfterNs != null) MessageOrder.ASCENDING else MessageOrder.DESCENDING,
        deliveryStatus = deliveryStatus,
        contentTypes = contentTypes,
    )

    /** Options that leave out messages sent by [excludedSenderInboxId]. */
    internal fun buildListMessagesOptions(limit: Int, excludedSenderInboxId: String) =
        ListMessagesOptions(limit = limit.toUInt(), direction = MessageOrder.DESCENDING, excludeSenderInboxIds = listOf(excludedSenderInboxId))

    internal fun buildListConversationsOptions(consentStates: List<ConsentState>, includeDuplicateDms: Boolean = false) =
        ListConversationsOptions(consentStates = consentStates, orderBy = ConversationOrder.LAST_ACTIVITY, includeDuplicateDms = includeDuplicateDms)

    // Lookups. A peer is an Ethereum address ("0x" and 40 hex digits) or an inbox id.

    internal fun toPublicIdentity(address: String): PublicIdentity {
        if (!addressPattern.matches(address)) throw InvalidInputException("address")
        return PublicIdentity(address.lowercase(), PublicIdentityKind.ETHEREUM)
    }

    internal fun normalizeInboxId(inboxId: String): String {
        val id = inboxId.trim().lowercase().removePrefix("0x")
        if (!inboxIdValidator.isValid(id)) throw InvalidInputException("inbox id")
        return id
    }

    internal suspend fun findGroup(client: SDKClient, groupId: String): Group {
        if (!conversationIdPattern.matches(groupId)) throw InvalidInputException("group id")
        val group = (client.conversations.getById(groupId) as? Conversation.Group)?.group ?: throw ConversationNotFoundException()
        kindCache.markGroup(groupId)
        return group
    }

    /** The DM with [peer] (an address or inbox id); a lookup only, DmNotFoundException when there is none. */
    internal suspend fun findDm(client: SDKClient, peer: String): Dm =
        if (addressPattern.matches(peer)) findDm(client, toPublicIdentity(peer))
        else client.conversations.getDmByInboxId(normalizeInboxId(peer)) ?: throw DmNotFoundException()

    internal suspend fun findDm(client: SDKClient, identity: PublicIdentity): Dm =
        client.conversations.getDmByIdentity(identity) ?: throw DmNotFoundException()

    internal suspend fun findDmByPeer(client: SDKClient, peerEthereumAddress: String): Dm =
        findDm(client, toPublicIdentity(peerEthereumAddress))

    internal suspend fun findOrCreateDm(client: SDKClient, peer: String): Dm =
        if (addressPattern.matches(peer)) findOrCreateDm(client, toPublicIdentity(peer))
        else normalizeInboxId(peer).let { client.conversations.getDmByInboxId(it) ?: client.conversations.createDm(it, null) }

    internal suspend fun findOrCreateDm(client: SDKClient, identity: PublicIdentity): Dm =
        client.conversations.getDmByIdentity(identity) ?: client.conversations.createDm(identity)

    /** Every DM this device has with [peer], duplicates included; empty when there is none. */
    internal suspend fun ensureDmByInbox(client: SDKClient, peer: String): List<Dm> {
        val inboxId = if (addressPattern.matches(peer)) inboxIdFor(client, toPublicIdentity(peer)) ?: return emptyList() else normalizeInboxId(peer)
        dmsByInboxCache?.get(inboxId)?.let { return it }
        val dm = runCatching { client.conversations.getDmByInboxId(inboxId) }.getOrNull() ?: return emptyList()
        val dms = (listOf(dm) + runCatching { dm.duplicateDms() }.getOrDefault(emptyList())).distinctBy { it.id() }
        (dmsByInboxCache ?: mutableMapOf<String, List<Dm>>().also { dmsByInboxCache = it })[inboxId] = dms
        return dms
    }

    /** Whether [conversationId] is a DM; null when it is not found. */
    internal suspend fun conversationIsDm(client: SDKClient, conversationId: String): Boolean? {
        if (kindCache.isGroup(conversationId)) return false
        val conversation = runCatching { client.conversations.getById(conversationId) }.getOrNull() ?: return null
        if (conversation is Conversation.Group) kindCache.markGroup(conversationId)
        return conversation is Conversation.Dm
    }

    /** The addresses of each inbox, as the network (or, with refreshState false, this device) knows them. */
    internal suspend fun syncInboxes(client: SDKClient, inboxIds: List<String>, refreshState: Boolean = true): Map<String, List<String>> {
        if (inboxIds.isEmpty()) return emptyMap()
        return client.raw.inboxStates(inboxIds.distinct(), refreshState).associate { state -> state.inboxId to state.identities.map { it.identifier } }
    }

    /** Addresses as they are, and inbox ids as the first address of that inbox. */
    internal suspend fun resolveIdentities(client: SDKClient, members: List<*>): List<PublicIdentity> = members.map { member ->
        val value = member as? String ?: throw InvalidInputException("member")
        if (addressPattern.matches(value)) toPublicIdentity(value)
        else normalizeInboxId(value).let { id -> syncInboxes(client, listOf(id))[id]?.firstOrNull()?.let(::toPublicIdentity) } ?: throw InvalidInputException("member")
    }

    internal fun serializeMember(member: Member): Map<String, Any?> = mapOf(
        "inboxId" to member.inboxId,
        "addresses" to member.identities.map { it.identifier },
        "permissionLevel" to member.permissionLevel.name.lowercase(),
        "consent" to formatConsentStateFor(member.consentState),
    )

    internal fun normalizedGroupName(name: String): String {
        val trimmed = name.trim()
        if (trimmed.isEmpty() || trimmed.length > 100) throw InvalidInputException("name")
        return trimmed
    }

    internal fun parseConsentStateFor(consent: String): ConsentState = when (consent.lowercase()) {
        "allowed" -> ConsentState.ALLOWED
        "denied" -> ConsentState.DENIED
        "unknown" -> ConsentState.UNKNOWN
        else -> throw InvalidInputException("consent")
    }

    internal fun formatConsentStateFor(state: ConsentState): String = state.name.lowercase()

    /** The DM's consent as this device last stored it. */
    internal suspend fun checkDmConsentFor(dm: Dm): String =
        formatConsentStateFor(runCatching { dm.state().consentState }.getOrDefault(ConsentState.UNKNOWN))

    /** Reloads consent from the network for the open client; a failure leaves the local states. */
    internal suspend fun loadConsentStates() {
        sdkClient?.let { client -> runCatching { client.conversations.syncAll(listOf(ConsentState.ALLOWED, ConsentState.DENIED)) } }
    }

    /** Whether the conversation came from an archive or legacy import and is not active on the network. */
    internal suspend fun isImportedConversation(conversationId: String): Boolean {
        val conversation = runCatching { sdkClient?.conversations?.getById(conversationId) }.getOrNull() ?: return false
        val state = runCatching {
            when (conversation) {
                is Conversation.Dm -> conversation.dm.state()
                is Conversation.Group -> conversation.group.state()
            }
        }.getOrNull() ?: return false
        return !state.isActive
    }

    // Conversations.

    /** Syncs one conversation and returns the error instead of throwing it. */
    internal suspend fun processConversation(conversation: Conversation): Throwable? = try {
        when (conversation) {
            is Conversation.Dm -> conversation.dm.sync()
            is Conversation.Group -> conversation.group.sync()
        }
        null
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        e
    }

    /** 1.0 when the conversation synced, else 0.0, so callers can sum them. */
    internal suspend fun syncConversation(client: SDKClient, conversation: Conversation): Double =
        if (processConversation(conversation) == null) 1.0 else 0.0

    internal suspend fun groupSummary(group: Group, consent: String): Map<String, Any?> = mapOf(
        "id" to group.id(),
        "consent" to consent,
        "addedByInboxId" to runCatching { group.addedByInboxId() }.getOrNull(),
        "imported" to isImportedConversation(group.id()),
    )

    /** Names the group (when [name] is not blank) and processes it. */
    internal suspend fun setupGroup(conversation: Conversation.Group, name: String): Map<String, Any?> {
        if (name.isNotBlank()) conversation.group.updateName(normalizedGroupName(name))
        processConversation(conversation)?.let { throw it }
        return mapOf("id" to conversation.group.id())
    }

    /** A group for the addresses of a JSON array; ALLOWED and recorded as a group. */
    internal suspend fun createGroup(client: SDKClient, addressesJson: String): Group {
        val array = runCatching { org.json.JSONArray(addressesJson) }.getOrNull() ?: throw InvalidInputException("addresses")
        val addresses = List(array.length()) { array.optString(it) }
        if (addresses.size > 49) throw TooManyMembersException()
        val group = client.conversations.createGroup(resolveIdentities(client, addresses), CreateGroupOptions(GroupPermissionMode.AdminOnly, null))
        kindCache.markGroup(group.id())
        return group
    }

    internal suspend fun configureGroup(
        conversation: Conversation.Group,
        name: String,
        description: String,
        imageUrlDecisions: Map<String, List<String>>,
        consentState: String,
    ): Map<String, Any?> {
        val group = conversation.group
        if (name.isNotBlank()) group.updateName(normalizedGroupName(name))
        if (description.isNotBlank()) group.updateDescription(description)
        // The first URL the decisions name becomes the group's image.
        imageUrlDecisions.values.flatten().firstOrNull()?.let { group.updateImageUrl(it) }
        group.updateConsentState(parseConsentStateFor(consentState))
        return mapOf("id" to group.id())
    }

    /** Renames the group; [id] is the caller's record id, handed back with the group's. */
    internal suspend fun updateGroup(conversation: Conversation.Group, id: String, name: String): Map<String, Any?> {
        conversation.group.updateName(normalizedGroupName(name))
        return mapOf("id" to conversation.group.id(), "recordId" to id)
    }

    /** Allows the DM and returns it with the caller's display details. */
    internal suspend fun updateDm(conversation: Conversation.Dm, id: String, kind: String, photoUrl: Map<*, *>, name: String): Map<String, Any?> {
        conversation.dm.updateConsentState(ConsentState.ALLOWED)
        return mapOf("id" to conversation.dm.id(), "peerInboxId" to conversation.dm.peerInboxId(), "contactId" to id, "kind" to kind, "photoUrl" to photoUrl, "name" to name)
    }

    /**
     * Allows the DM, applies its disappearing settings ({"from", "retentionNs"} in ns; none when
     * absent), its description (the map as JSON) and image URL, and returns its id and peer.
     */
    internal suspend fun createDmConversation(
        conversation: Conversation.Dm,
        disappearingJson: String,
        permissionPolicy: String,
        description: Map<*, *>,
        imageUrl: String,
    ): Map<String, Any?> {
        val disappearing = org.json.JSONObject(disappearingJson)
        if (disappearing.has("retentionNs")) {
            conversation.dm.updateDisappearingSettings(DisappearingSettings(Timestamp(disappearing.optLong("from", 0L)), disappearing.getLong("retentionNs")))
        }
        if (description.isNotEmpty()) {
            conversation.dm.updateMetadataField(metadataFieldRef(WellKnownMetadataField.GROUP_DESCRIPTION), ComponentMutation.Replace(FieldValue.String(org.json.JSONObject(description).toString())))
        }
        if (imageUrl.isNotBlank()) {
            conversation.dm.updateMetadataField(metadataFieldRef(WellKnownMetadataField.GROUP_IMAGE_URL), ComponentMutation.Replace(FieldValue.String(imageUrl)))
        }
        conversation.dm.updateConsentState(ConsentState.ALLOWED)
        processConversation(conversation)?.let { throw it }
        return mapOf("id" to conversation.dm.id(), "peerInboxId" to conversation.dm.peerInboxId())
    }

    /** An empty admin-only group named [displayName]. */
    internal suspend fun createGroupFor(client: SDKClient, displayName: String): Group =
        client.conversations.createGroup(emptyList(), CreateGroupOptions(GroupPermissionMode.AdminOnly, normalizedGroupName(displayName)))

    /** Allows the new group and sends [initialMessage], then [extraText], when not blank. */
    internal suspend fun createGroupConversation(conversation: Conversation.Group, initialMessage: String, extraText: String): Map<String, Any?> {
        conversation.group.updateConsentState(ConsentState.ALLOWED)
        kindCache.markGroup(conversation.group.id())
        val messageIds = listOf(initialMessage, extraText).filter { it.isNotBlank() }.map { sendText(conversation, it) }
        return mapOf("id" to conversation.group.id(), "messageIds" to messageIds)
    }

    // Messages.

    internal fun isContentTypeSupported(type: ContentTypeId?): Boolean = type != null &&
        ((type.authorityId != ContentTypeRegistry.AUTHORITY && type.typeId in supportedStandardTypes) ||
            (type.authorityId == ContentTypeRegistry.AUTHORITY && type.typeId in ContentTypeRegistry.typeIds()))

    /** A message as JavaScript reads it; [isDm] tells which kind of conversation it is in. */
    internal fun messageToMap(message: Message, isDm: Boolean): Map<String, Any?> {
        val type = message.contentType
        val encoded = message.encoded
        val text = when (val content = message.content) {
            is MessageContent.Text -> content.v1
            is MessageContent.Markdown -> content.v1
            else -> null
        }
        return mapOf(
            "id" to message.id,
            "conversationId" to message.conversationId,
            "senderInboxId" to message.senderInboxId,
            "sentAtNs" to message.sentAt.ns.toString(),
            "kind" to message.kind.name.lowercase(),
            "contentType" to type?.let { "${it.authorityId}/${it.typeId}:${it.versionMajor}.${it.versionMinor}" },
            "text" to text,
            "content" to if (text == null) encoded?.content?.let { Base64.encodeToString(it, Base64.NO_WRAP) } else null,
            "fallback" to message.fallback,
            "dm" to isDm,
        )
    }

    /**
     * The message as a map when it is an application message of a supported type, else null;
     * [isDm] as messageToMap takes it (collectPage reads only whether there is a map).
     */
    internal fun describeMessage(message: Message, isDm: Boolean = false): Map<String, Any?>? =
        if (message.kind == MessageKind.APPLICATION && isContentTypeSupported(message.contentType)) messageToMap(message, isDm) else null

    internal suspend fun listGroupMessages(group: Group, limit: Int, beforeNs: Long): List<Map<String, Any?>> =
        group.messages(buildListMessagesOptions(limit, sentBeforeNs = beforeNs)).map { messageToMap(it, false) }

    internal suspend fun listDmMessages(dm: Dm, limit: Int): List<Map<String, Any?>> =
        dm.messages(buildListMessagesOptions(limit)).map { messageToMap(it, true) }

    /** The newest [limit] messages across every DM with [peer], oldest first. */
    internal suspend fun listPeerMessages(client: SDKClient, peer: String, limit: Int): List<Map<String, Any?>> =
        ensureDmByInbox(client, peer).flatMap { it.messages(buildListMessagesOptions(limit)) }
            .distinctBy { it.id }.sortedWith(MessageSentAtComparator()).takeLast(limit).map { messageToMap(it, true) }

    /** Collects the ids of describable messages of [conversation] into [seen]. */
    private suspend fun collectConversation(conversation: Conversation, seen: MutableSet<String>, sinceNs: Long?) =
        MessageCollectCoroutine(seen, this, sinceNs).collectPage(conversation)

    internal fun encodeContent(authorityId: String, typeId: String, content: ByteArray, fallback: String?): EncodedContent =
        EncodedContent(ContentTypeId(authorityId, typeId, 1u, 0u), emptyMap(), fallback, content)

    private fun encodeAttachment(attachment: Attachment, fallback: String): EncodedContent =
        uniffi.xmtp_sdk.AttachmentCodec().encode(attachment).let { EncodedContent(it.type, it.parameters, fallback, it.content) }

    /** Sends [text]; a caller-given [idempotencyKey] makes a repeated send a no-op. Returns the message id. */
    internal suspend fun sendText(conversation: Conversation, text: String, idempotencyKey: String? = null): String {
        val options = SendOptions(shouldPush = true, idempotencyKey = idempotencyKey)
        return when (conversation) {
            is Conversation.Dm -> conversation.dm.sendText(text, options)
            is Conversation.Group -> conversation.group.sendText(text, options)
        }
    }

    /** Sends [content] (UTF-8) under the content type [authority]/[typeId]. Returns the message id. */
    internal suspend fun sendContent(conversation: Conversation, authority: String, typeId: String, parameters: Map<String, String>, content: String): String {
        val encoded = EncodedContent(ContentTypeId(authority, typeId, 1u, 0u), parameters, null, content.toByteArray())
        val id = conversation.prepareMessage(encoded, SendOptions(shouldPush = typeId !in ContentTypeRegistry.nonPushContentTypes()))
        publishMessage(conversation, id)
        return id
    }

    private suspend fun publishMessage(conversation: Conversation, messageId: String): String {
        when (conversation) {
            is Conversation.Dm -> conversation.dm.publishMessage(messageId)
            is Conversation.Group -> conversation.group.publishMessage(messageId)
        }
        return messageId
    }

    internal suspend fun handleConversationMessage(conversation: Conversation, preparedId: String): MessageSendEnvelope {
        publishMessage(conversation, preparedId)
        return MessageSendEnvelope(conversation.id(), preparedId)
    }

    /** The stored file and MIME type of a message's attachment, decoded and kept in [AttachmentCache]. */
    private suspend fun downloadAttachment(message: Message, messageId: String): Pair<File, String> {
        val attachment = (message.content as? MessageContent.Attachment)?.v1 ?: throw InvalidInputException("no attachment")
        return withContext(Dispatchers.IO) {
            AttachmentCache.put(context, messageId, attachment.content, attachment.mimeType, attachment.filename)
        }
    }

    /** The filename and MIME type of a message's attachment, or null. */
    internal fun decodeMessage(message: Message?): DecodedAttachment? {
        val attachment = (message?.content as? MessageContent.Attachment)?.v1 ?: return null
        return DecodedAttachment(attachment.filename, attachment.mimeType)
    }

    data class DecodedAttachment(val filename: String?, val contentType: String?)

    /** Which of [identities] can be messaged on the network, by address. */
    internal suspend fun canMessage(client: SDKClient, identities: List<PublicIdentity>): Map<String, Boolean> = client.raw.canMessage(identities)

    /** A file name from the attachment's own name, else from the time and a stable suffix of [seed]. */
    internal fun resolveAttachmentName(filename: String?, contentType: String?, timestamp: Long?, seed: String): String {
        val own = filename?.substringAfterLast('/')?.replace(Regex("[^A-Za-z0-9._-]"), "_")?.takeIf { it.isNotBlank() && it != "." && it != ".." }
        if (own != null) return own
        val extension = when (contentType) {
            "video/mp4" -> "mp4"
            "video/quicktime" -> "mov"
            "image/png" -> "png"
            "image/gif" -> "gif"
            else -> "jpg"
        }
        return "IMG_${timestamp ?: 0}_${seed.takeLast(8)}.$extension"
    }

    /** Encrypts [source] into [target]; returns the keys and the digest of the encrypted file. */
    internal suspend fun encryptFile(source: File, target: File): Pair<EncryptionKeys, String> =
        uniffi.xmtp_sdk.encryptFile(source.path, target.path).let { it to it.digest }

    /** The error details an XmtpException carries, if any. */
    internal fun toErrorDetails(error: XmtpException): ErrorDetails? =
        runCatching { error.javaClass.getMethod("getV1").invoke(error) as? ErrorDetails }.getOrNull()

    /** Runs the generation's message stream until it ends or is cancelled. */
    internal suspend fun streamMessages(generation: Double, client: SDKClient) = coroutineScope {
        StreamLoopAction(generation, this@XmtpBridge, client)(this)
    }

    /** The first sync of a stream: brings the conversations of this device up to date. */
    internal suspend fun initialSync(scope: CoroutineScope, generation: Double, client: SDKClient) {
        if (scope.isActive && generation.toLong() == this.generation) {
            runCatching { client.conversations.syncAll(listOf(ConsentState.ALLOWED, ConsentState.UNKNOWN)) }
        }
    }

    /** Imports an archive at [archivePath] under the hex [key] into the open client of inbox [inbox]. */
    internal suspend fun importLegacyArchive(archivePath: String, key: String, inbox: String): Any? {
        if (!hexKeyPattern().matches(key)) throw InvalidInputException("key")
        val client = sdkClient ?: throw StaleGenerationException()
        if (client.inboxId() != inbox) throw InvalidInputException("inbox")
        val keyBytes = ByteArray(32) { i -> key.substring(i * 2, i * 2 + 2).toInt(16).toByte() }
        client.archives().importFromFile(archivePath, keyBytes)
        dmsByInboxCache = null
        return null
    }

    /** A video prepared for upload: its files, keys, digest and details. */
    data class PendingUpload(
        val videoFile: File,
        val encryptedFile: File,
        val keys: EncryptionKeys,
        val digest: String,
        val durationMs: Long,
        val width: Int,
        val height: Int,
        val metadata: Map<String, Any?>,
    )

    /** Ids of the conversations known to be groups. */
    class KindCache {
        private val groups = ConcurrentHashMap.newKeySet<String>()
        fun markGroup(id: String) { groups += id }
        fun isGroup(id: String) = id in groups
        fun clear() = groups.clear()
    }

    /** Accepts regular files with the `.db3` extension. */
    object ConversationFileFilter : FileFilter {
        override fun accept(file: File) = file.isFile && file.name.endsWith(".db3")
    }

    companion object {
        /** A message, group or conversation id: 64 lowercase hex digits. */
        val hexPattern = Regex("^[0-9a-f]{64}$")
        /** An installation id: the hex form of the installation's 32-byte public key. */
        val installationIdPattern = Regex("^[0-9a-f]{64}$")
        val addressPattern = Regex("^0x[0-9a-fA-F]{40}$")
        /** Deployment names: lowercase letters, digits and dashes, starting with a letter or digit. */
        val deploymentNamePattern = Regex("^[a-z0-9][a-z0-9-]{0,62}$")
        /** The type ids of the standard content types this app reads. */
        val supportedStandardTypes = setOf("text", "markdown", "reply", "reaction", "attachment", "remoteStaticAttachment")
        /** A conversation id: 32 lowercase hex digits. */
        val conversationIdPattern = Regex("^[0-9a-f]{32}$")

        /** A 32-byte key as 64 hex digits. */
        fun hexKeyPattern() = Regex("^[0-9a-fA-F]{64}$")

        /** Largest payload per content type: 100 MiB, as featureFlags reports. */
        fun contentLimits() = ContentLimits

        object ContentLimits {
            fun maxBytes(contentType: String): Int = 104_857_600
        }

        @Suppress("ClassName")
        object inboxIdValidator {
            fun isValid(inboxId: String) = hexPattern.matches(inboxId)
        }

        /** A bearer token: three base64url parts (a JWT), at most 8 KiB. */
        @Suppress("ClassName")
        object tokenValidator {
            fun isValid(token: String) = token.length <= 8192 && Regex("^[A-Za-z0-9_-]+\\.[A-Za-z0-9_-]+\\.[A-Za-z0-9_-]*$").matches(token)
        }

        /** The text an installation signs for a sign request: its parts and the inbox id, one per line. */
        @Suppress("ClassName")
        object installationSigner {
            fun buildMessage(data: String, nonce: String, payload: String, inboxId: String) = listOf(data, nonce, payload, inboxId).joinToString("\n")
        }

        /** The text another installation signed: request id, message, signature bytes and inbox id, one per line. */
        @Suppress("ClassName")
        object signaturePayloadFormatter {
            fun format(requestId: String, message: String, signatureBytesHex: String, inboxId: String) =
                listOf(requestId, message, signatureBytesHex, inboxId).joinToString("\n")
        }
    }
}
