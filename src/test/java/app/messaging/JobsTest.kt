/*
 * One short test per job of XmtpBridge, called through the module as the host calls it, on the
 * native stand-in: each opens a client, sets up what the job needs and checks the job's answer.
 */
package app.messaging

import android.media.MediaMetadataRetriever
import expo.modules.kotlin.ModuleHost
import expo.modules.kotlin.exception.CodedException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import java.io.File
import java.util.UUID
import kotlinx.coroutines.runBlocking
import uniffi.xmtp_sdk.AndroidStreamLifecycle
import uniffi.xmtp_sdk.FieldValue
import uniffi.xmtp_sdk.MetadataValue
import uniffi.xmtp_sdk.PrepareMigrationArchiveArgs
import uniffi.xmtp_sdk.WellKnownMetadataField
import uniffi.xmtp_sdk.metadataFieldRef
import uniffi.xmtp_sdk.prepareMigrationArchive

/**
 * Runs each job of the bridge module once through call, against a client that open sets up before
 * every test. Most jobs take gen, the current generation, as their first argument. The peer client
 * on peerHost, with generation peerGen, sends messages and builds archives from the other side.
 * Answers come back as untyped maps and lists, so each test casts them to read one field. Stream
 * tests poll host.events for up to five seconds, because the events arrive on another thread while
 * the test keeps running.
 */
@RunWith(RobolectricTestRunner::class)
class JobsTest : BridgeTest() {
    /**
     * Every test starts with one client already opened, so a test that calls open again in its
     * body gets a reopen and a new generation.
     */
    @Before
    fun openClient() {
        open()
    }

    /**
     * Reduces a list of maps to their id entries in order: two messages give [id1, id2]. It throws
     * ClassCastException if the answer is not a list of maps.
     */
    private fun ids(result: Any?) = (result as List<*>).map { (it as Map<*, *>)["id"] }

    // Client, installations, identity

    @Test fun openClientReturnsGenerationAndIds() {
        val reopened = open()
        // The @Before open was generation 1, so this second open is expected to be generation 2
        // and to report the stored installation as reopened.
        assertEquals(2L, reopened["generation"])
        assertEquals(true, reopened["reopened"])
        assertEquals(64, (reopened["inboxId"] as String).length)
    }

    @Test fun listInstallations() {
        val result = call("listInstallations", gen) as Map<*, *>
        assertEquals(true, result["active"])
        // The current installation id must be one of the listed installations.
        assertTrue((result["installations"] as List<*>).contains(result["current"]))
    }

    /** A second installation of this inbox: the same address opened for another environment. */
    private fun openSecondInstallation() =
        (call("openClient", URL, "mainnet", "dev", address, null, 0.0) as Map<*, *>).also { gen = (it["generation"] as Number).toDouble() }

    @Test fun revokeInstallations() {
        sendDm("before")
        val first = (call("listInstallations", gen) as Map<*, *>)["current"]
        // After this call gen belongs to the second installation, and the revoke below runs from
        // it.
        val second = openSecondInstallation()["installationId"]
        // The second installation revokes the first, and the answer is expected to be the single
        // installation that remains.
        assertEquals(listOf(second), call("revokeInstallations", gen, listOf(first)))
        // Opening again returns to the first installation, which is now revoked.
        open()
        // The revoked installation, reopened, no longer sends for its inbox.
        assertTrue(assertThrows(CodedException::class.java) { sendDm("after") }.message!!.contains("revoked"))
    }

    @Test fun revokeAllOtherInstallations() {
        assertEquals(1, (call("revokeAllOtherInstallations", gen) as List<*>).size)
    }

    @Test fun ownInboxUpdatesCount() {
        // Added, added, revoked: three updates.
        val first = (call("listInstallations", gen) as Map<*, *>)["current"]
        openSecondInstallation()
        call("revokeInstallations", gen, listOf(first))
        // The count must come back as a Long, not as a Double.
        assertEquals(3L, call("ownInboxUpdatesCount", gen))
    }

    @Test fun inboxIdForAddress() {
        // The inbox id resolved from the peer's address must match the peer inbox id that the DM
        // reports.
        assertEquals(dm()["peerInboxId"], call("inboxIdForAddress", gen, peer))
    }

    @Test fun signWithInstallationKey() {
        val result = call("signWithInstallationKey", gen, "data", "nonce", "payload") as Map<*, *>
        // The signature must be lowercase hex digits only, with no prefix and at least one digit.
        assertTrue((result["signature"] as String).matches(Regex("[0-9a-f]+")))
    }

    @Test fun verifyInstallationSignatureRejectsOwnInstallation() {
        val own = call("listInstallations", gen) as Map<*, *>
        // The arguments after gen are placeholders. For the caller's own current installation the
        // check is expected to answer false rather than throw.
        assertEquals(false, call("verifyInstallationSignature", gen, "r", "m", "00", own["current"], "00"))
    }

    @Test fun catchUp() {
        assertEquals(true, (call("catchUp", gen) as Map<*, *>)["completed"])
    }

    @Test fun catchUpAfterAReopenCountsWhatArrivedSince() {
        peerHost.call("XmtpBridge", "sendDmText", peerGen, address, "before")
        // This catchUp consumes the "before" message, so it is not counted again after the reopen.
        call("catchUp", gen)
        open()
        peerHost.call("XmtpBridge", "sendDmText", peerGen, address, "after")
        // Only the message sent after the reopen is counted, and the count comes back as a Double.
        assertEquals(1.0, (call("catchUp", gen) as Map<*, *>)["messages"])
    }

    @Test fun fetchMap() {
        val conversation = dm()["id"]
        assertEquals(conversation, (call("fetchMap", gen, conversation, (call("listInstallations", gen) as Map<*, *>)["current"]) as Map<*, *>)["conversationId"])
    }

    @Test fun disableStreamLifecycle() {
        try {
            assertDone(call("disableStreamLifecycle"))
        } finally {
            // Turns the native stream lifecycle back on directly, so later tests do not run with
            // it disabled.
            AndroidStreamLifecycle.setEnabled(true)
        }
    }

    @Test fun fetchServerConfiguration() {
        // The deployment identifier returned for URL is expected to be "dev", the deployment the
        // tests open with.
        assertEquals("dev", (call("fetchServerConfiguration", URL) as Map<*, *>)["identifier"])
    }

    @Test fun featureFlags() {
        // A fixed flag value, read back as a Double.
        assertEquals(50.0, (call("featureFlags") as Map<*, *>)["maxGroupMembers"])
    }

    // Conversations

    @Test fun loadConversations() {
        val id = sendDm("Hello")
        // With offset 0.0 the only conversation is the DM that the send created.
        assertEquals(listOf(id), call("loadConversations", gen, 0.0))
    }

    @Test fun listDms() {
        val id = dm()["id"]
        assertEquals(listOf(id), ids(call("listDms", gen, "allowed")))
    }

    @Test fun listGroups() {
        val id = group()["id"]
        assertEquals(listOf(id), ids(call("listGroups", gen, "allowed")))
    }

    @Test fun dmConsentDetails() {
        val dm = dm()
        assertEquals(dm["id"], (call("dmConsentDetails", gen, dm["peerInboxId"]) as Map<*, *>)["id"])
    }

    @Test fun syncConversations() {
        dm(); group()
        // One DM and one group give 2, returned as an Int, while syncDms below answers with a
        // Double.
        assertEquals(2, call("syncConversations", gen))
    }

    @Test fun syncDms() {
        assertEquals(1.0, call("syncDms", gen, dm()["peerInboxId"]))
    }

    @Test fun syncGroup() {
        assertDone(call("syncGroup", gen, group()["id"]))
    }

    @Test fun syncDm() {
        dm()
        // syncDm takes the peer's address, not its inbox id, and the DM must already exist (see
        // readReceiptAndSyncNeedAnExistingDm in RulesTest).
        assertDone(call("syncDm", gen, peer))
    }

    @Test fun startMessageStream() {
        assertDone(call("startMessageStream", gen))
    }

    @Test fun importGroupHistoryNeedsAnImportedGroupAndListsMembersWhoNeverSent() {
        // A group created here was never imported, so asking for its history is an input error.
        assertEquals("ERR_INVALID_INPUT", coded("importGroupHistory", gen, group()["id"]))
        // The peer's group with the other member, who never sent, restored here from the peer's archive.
        val id = (peerHost.call("XmtpBridge", "createGroupWithMembers", peerGen, listOf(other), "Theirs") as Map<*, *>)["id"]
        // The export and the import below use the same key.
        val exported = peerHost.call("XmtpBridge", "exportArchive", peerGen, 0.0, "0".repeat(64)) as Map<*, *>
        assertDone(call("importArchive", gen, exported["path"], "0".repeat(64)))
        val members = (call("importGroupHistory", gen, id) as Map<*, *>)["members"] as List<*>
        // The expected list holds exactly one inbox id, that of the other member.
        assertEquals(listOf(call("inboxIdForAddress", gen, other)), members.map { (it as Map<*, *>)["inboxId"] })
    }

    @Test fun processGroup() {
        assertDone(call("processGroup", gen, group()["id"]))
    }

    @Test fun joinGroup() {
        val id = group()["id"]
        assertEquals(id, (call("joinGroup", gen, id, "Renamed") as Map<*, *>)["id"])
    }

    @Test fun createDm() {
        // A DM id has 32 characters, half the 64 of a message id.
        assertEquals(32, (dm()["id"] as String).length)
    }

    @Test fun aDmToAnAddressThatNeverOpenedIsRefused() {
        // An address that never opened a client is refused with ERR_UNEXPECTED, not with an input
        // error.
        assertEquals("ERR_UNEXPECTED", coded("sendDmText", gen, randomAddress(), "Hello"))
    }

    @Test fun prepareDm() {
        assertDone(call("prepareDm", gen, peer))
    }

    @Test fun createDmConversation() {
        val dm = dm()
        // For a peer that already has a DM, the answer is expected to carry that DM's id, not a
        // new one.
        assertEquals(dm["id"], (call("createDmConversation", gen, dm["peerInboxId"], "{}", "default", mapOf("a" to "b"), "") as Map<*, *>)["id"])
    }

    @Test fun updateDm() {
        val dm = dm()
        // The last argument comes back as the name.
        assertEquals("Bob", (call("updateDm", gen, dm["peerInboxId"], "c1", "contact", mapOf("u" to "v"), "Bob") as Map<*, *>)["name"])
    }

    @Test fun createGroup() {
        assertNotNull((call("createGroup", gen, "Empty") as Map<*, *>)["id"])
    }

    @Test fun createGroupWithMembers() {
        assertNotNull(group()["id"])
    }

    @Test fun createGroupFromJson() {
        val result = call("createGroupFromJson", gen, "[\"$other\"]", "From json", "desc", mapOf("imageUrl" to listOf("https://x")), "allowed")
        // Reads the description from the native group itself, through findGroup and client(gen),
        // blocking on the suspend calls.
        val group = runBlocking { bridge.findGroup(bridge.client(gen), (result as Map<*, *>)["id"] as String) }
        val description = runBlocking { group.metadataValue(metadataFieldRef(WellKnownMetadataField.GROUP_DESCRIPTION)) }
        // The fourth argument of createGroupFromJson is expected back as a scalar string field.
        assertEquals(MetadataValue.Scalar(FieldValue.String("desc")), description)
    }

    @Test fun createGroupWithMessage() {
        val result = call("createGroupWithMessage", gen, "With message", "hello group", "") as Map<*, *>
        // With an empty last argument there is still one message id, the one for the text.
        assertEquals(1, (result["messageIds"] as List<*>).size)
    }

    @Test fun updateGroup() {
        // The second argument comes back as recordId.
        assertEquals("rec", (call("updateGroup", gen, group()["id"], "rec", "New name") as Map<*, *>)["recordId"])
    }

    @Test fun updateGroupName() {
        assertDone(call("updateGroupName", gen, group()["id"], "Newer"))
    }

    @Test fun addGroupMembers() {
        val members = call("addGroupMembers", gen, group()["id"], listOf(peer)) as List<*>
        // The creator, the other member and the added peer make three members.
        assertEquals(3, members.size)
    }

    @Test fun removeGroupMembers() {
        val id = group()["id"]
        // Here the name other turns from an address into that member's inbox id.
        val other = call("inboxIdForAddress", gen, other)
        // Removing the other member leaves only the creator.
        assertEquals(1, (call("removeGroupMembers", gen, id, listOf(other)) as List<*>).size)
    }

    @Test fun updateGroupAdmin() {
        val id = group()["id"]
        val other = call("inboxIdForAddress", gen, other)
        val members = call("updateGroupAdmin", gen, id, other, true) as List<*>
        // The member whose inbox id matches must now have the "admin" level.
        assertEquals("admin", members.map { it as Map<*, *> }.first { it["inboxId"] == other }["permissionLevel"])
    }

    @Test fun updateGroupConsent() {
        assertDone(call("updateGroupConsent", gen, group()["id"], "denied"))
    }

    @Test fun updateDmConsent() {
        dm()
        assertDone(call("updateDmConsent", gen, peer, "denied"))
    }

    @Test fun sendDmReadReceipt() {
        dm()
        // A read receipt answers with a String.
        assertTrue(call("sendDmReadReceipt", gen, peer) is String)
    }

    @Test fun sendGroupReadReceipt() {
        assertTrue(call("sendGroupReadReceipt", gen, group()["id"]) is String)
    }

    @Test fun groupLastReadTimes() {
        assertTrue(call("groupLastReadTimes", gen, group()["id"]) is Map<*, *>)
    }

    @Test fun dmLastReadTime() {
        dm()
        assertDone(call("dmLastReadTime", gen, peer))
        // The peer's newest message has a type this app can't show: the text before it counts.
        peerHost.call("XmtpBridge", "sendDmText", peerGen, address, "hello")
        // The peer addresses this client by inbox id and uses a content type that has no meaning
        // here.
        peerHost.call("XmtpBridge", "sendDmContent", peerGen, call("inboxIdForAddress", gen, address), "?", "unknownType")
        val text = (call("dmMessages", gen, peer, 10) as List<*>).map { it as Map<*, *> }.single { it["text"] == "hello" }
        // The read time equals the sentAtNs of "hello", which skips the newer message of the
        // unknown type.
        assertEquals(text["sentAtNs"], call("dmLastReadTime", gen, peer))
    }

    @Test fun loadConsentStates() {
        assertDone(call("loadConsentStates", gen))
    }

    // Messages

    @Test fun groupSync() {
        val id = group()["id"]
        call("sendGroupText", gen, id, "one")
        // The text and the membership change of the group's creation with its member.
        assertEquals(2, (call("groupSync", gen, id, 10) as List<*>).size)
    }

    @Test fun sendDmText() {
        // A message id has 64 characters.
        assertEquals(64, sendDm("Hello").length)
    }

    @Test fun dmMessages() {
        val id = sendDm("Hello")
        assertEquals(listOf(id), ids(call("dmMessages", gen, peer, 10)))
    }

    @Test fun dmMessagesByIdentity() {
        val id = sendDm("Hello")
        // Takes the same address argument as dmMessages and expects the same single id.
        assertEquals(listOf(id), ids(call("dmMessagesByIdentity", gen, peer, 10)))
    }

    @Test fun listGroupMessages() {
        val group = group()["id"]
        val id = call("sendGroupText", gen, group, "one")
        // Long.MAX_VALUE as a string is the upper bound, and no stored message reaches it, so both
        // messages come back.
        val messages = (call("listGroupMessages", gen, group, Long.MAX_VALUE.toString(), 10) as List<*>).map { it as Map<*, *> }
        // Newest first: the text, then the membership change of the group's creation with its member.
        assertEquals(listOf("application", "membership_change"), messages.map { it["kind"] })
        assertEquals(id, messages[0]["id"])
    }

    @Test fun listGroupMessagesAfter() {
        val group = group()["id"]
        val id = call("sendGroupText", gen, group, "one")
        // "0" is the lower bound, so both messages come back, oldest first.
        val messages = (call("listGroupMessagesAfter", gen, group, "0", 10) as List<*>).map { it as Map<*, *> }
        // Oldest first: the membership change of the group's creation with its member, then the text.
        assertEquals(listOf("membership_change", "application"), messages.map { it["kind"] })
        // A group message carries dm false, and a DM message carries dm true (see the test below).
        assertEquals(listOf(id, false), listOf(messages[1]["id"], messages[1]["dm"]))
    }

    @Test fun listDmMessagesAfter() {
        val id = sendDm("Hello")
        val messages = call("listDmMessagesAfter", gen, peer, "0", 10)
        assertEquals(listOf(id), ids(messages))
        assertEquals(true, ((messages as List<*>)[0] as Map<*, *>)["dm"])
    }

    @Test fun getMessage() {
        val id = sendDm("Hello")
        assertEquals("Hello", (call("getMessage", gen, id) as Map<*, *>)["text"])
    }

    @Test fun processMessage() {
        val id = sendDm("Hello")
        val message = call("processMessage", gen, id) as Map<*, *>
        assertEquals(id, message["id"])
        assertEquals(true, message["dm"])
    }

    @Test fun deleteMessage() {
        val id = sendDm("Hello")
        assertDone(call("deleteMessage", gen, id))
        // A local delete leaves the DM's list empty, unlike deleteMessageForEveryone below.
        assertEquals(emptyList<Any>(), call("dmMessages", gen, peer, 10))
    }

    @Test fun deleteMessageForEveryone() {
        val id = sendDm("Hello")
        assertDone(call("deleteMessageForEveryone", gen, id))
        // Both parties still list it, as deleted: without its text or content.
        for (messages in listOf(call("dmMessages", gen, peer, 10), peerHost.call("XmtpBridge", "dmMessages", peerGen, address, 10))) {
            val message = (messages as List<*>).single() as Map<*, *>
            assertEquals(listOf(id, null, null), listOf(message["id"], message["text"], message["content"]))
        }
    }

    @Test fun sendGroupText() {
        assertEquals(64, (call("sendGroupText", gen, group()["id"], "Hi all") as String).length)
    }

    @Test fun sendGroupContent() {
        assertTrue(call("sendGroupContent", gen, group()["id"], "messenger.example", "action", mapOf("k" to "v"), "content") is String)
    }

    @Test fun sendGroupMessage() {
        val id = group()["id"]
        // A base64 payload with a fallback text. The answer names the group it was sent to.
        assertEquals(id, (call("sendGroupMessage", gen, id, "action", "aGVsbG8=", "fallback") as Map<*, *>)["conversationId"])
    }

    @Test fun sendDmContent() {
        assertTrue(call("sendDmContent", gen, dm()["peerInboxId"], "content", "action") is String)
    }

    @Test fun sendDmTextWithKey() {
        val first = call("sendDmTextWithKey", gen, peer, "key-1", "keyed")
        // Sending again with the same key returns the first id and stores no second message.
        assertEquals(first, call("sendDmTextWithKey", gen, peer, "key-1", "keyed"))
        assertEquals(listOf(first), ids(call("dmMessages", gen, peer, 10)))
    }

    @Test fun sendLockedNoteImage() {
        // The sealed file must sit in the cache dir (see fileOutsideTheCacheDir in RulesTest).
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "note.sealed").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val id = call("sendLockedNoteImage", gen, group()["id"], "file://" + file.path) as String
        // The job deletes the source file once the image is sent.
        assertFalse(file.exists())
        // The attachment's size is the 3 bytes written above.
        assertEquals(3L, (call("getMessageAttachment", gen, id) as Map<*, *>)["size"])
    }

    @Test fun getMessageAttachmentOfATextIsAnInputError() {
        // A text message has no attachment, so asking for one is an input error.
        assertEquals("ERR_INVALID_INPUT", coded("getMessageAttachment", gen, sendDm("Hello")))
    }

    // Archives, local data, feed

    @Test fun exportArchive() {
        sendDm("Hello")
        // The key must be 64 characters; RulesTest shows that a shorter one is refused.
        val result = call("exportArchive", gen, 0.0, "0".repeat(64)) as Map<*, *>
        assertTrue(File(result["path"] as String).length() > 0)
    }

    @Test fun importArchive() {
        sendDm("Hello")
        val exported = call("exportArchive", gen, 0.0, "0".repeat(64)) as Map<*, *>
        // The import deletes the file it is given, so the test imports a copy inside the cache dir
        // and keeps the export.
        val copy = File(RuntimeEnvironment.getApplication().cacheDir, "copy.archive")
        File(exported["path"] as String).copyTo(copy)
        assertDone(call("importArchive", gen, copy.path, "0".repeat(64)))
        assertFalse(copy.exists())
    }

    @Test fun importLegacyData() {
        // A fresh client has no legacy store, so found is false.
        assertEquals(false, (call("importLegacyData", gen) as Map<*, *>)["found"])
    }

    @Test fun importLegacyArchive() {
        sendDm("Hello")
        val exported = call("exportArchive", gen, 0.0, "0".repeat(64)) as Map<*, *>
        val inboxId = call("inboxIdForAddress", gen, address)
        // Unlike importArchive, this job takes no generation, only the path, the key and the inbox
        // id.
        assertDone(call("importLegacyArchive", exported["path"], "0".repeat(64), inboxId))
    }

    @Test fun importedLegacyDmStaysADmWithItsMembersAndWithoutTheImporter() {
        // A legacy store this process never saw: the peer's, with its DM with the other member under a new id.
        val dm = peerHost.call("XmtpBridge", "createDm", peerGen, other) as Map<*, *>
        // Rebuilds the peer's database name from its environment, its deployment and its generated
        // inbox id, to find its store file.
        val peerDb = bridge.databaseName("testnet", "dev", bridge.generateInboxId(peer + "0"))
        val id = UUID.randomUUID().toString().replace("-", "")
        val cache = RuntimeEnvironment.getApplication().cacheDir
        val legacy = File(cache, "legacy.db3").apply {
            // ISO-8859-1 maps every byte to one char and back, so the DM id can be swapped in
            // place and the bytes written back unchanged.
            writeBytes(String(File(bridge.xmtpDir, "$peerDb.store").readBytes(), Charsets.ISO_8859_1).replace(dm["id"] as String, id).toByteArray(Charsets.ISO_8859_1))
        }
        // The peer database's key from InstallationStore goes with the altered copy to build a
        // migration archive in the cache dir.
        val dbKey = InstallationStore(RuntimeEnvironment.getApplication()).readKey(peerDb)
        val archive = runBlocking { prepareMigrationArchive(PrepareMigrationArchiveArgs(legacy.path, dbKey, ByteArray(32), File(cache, "legacy.archive").path)) }
        assertDone(call("importLegacyArchive", archive.archivePath, "0".repeat(64), call("inboxIdForAddress", gen, address)))
        // The imported DM is listed under the "unknown" consent filter and found by the swapped-in
        // id.
        val mine = (call("listDms", gen, "unknown") as List<*>).map { it as Map<*, *> }.single { it["id"] == id }
        assertEquals(listOf(true, dm["peerInboxId"]), listOf(mine["imported"], mine["peerInboxId"]))
        // The importer is no member of it: its own DM with the other member is another conversation.
        assertNotEquals(id, (call("dmConsentDetails", gen, dm["peerInboxId"]) as Map<*, *>)["id"])
    }

    @Test fun clearLocalData() {
        assertDone(call("clearLocalData", gen))
    }

    @Test fun syncFeed() {
        // A fresh client syncing the feed from "0" gets an empty list.
        assertEquals(emptyList<Any>(), call("syncFeed", gen, "0"))
    }

    @Test fun scanFeed() {
        dm()
        // Needs a DM to exist first. The answer reports synced true.
        assertEquals(true, (call("scanFeed", gen, "{}", "0") as Map<*, *>)["synced"])
    }

    // Media

    @Test fun prepareVideo() {
        // The shadow retriever answers from metadata registered for this path, so the 4096 bytes
        // written only fix the file size.
        val video = File(RuntimeEnvironment.getApplication().cacheDir, "clip.mp4").apply { writeBytes(ByteArray(4096) { it.toByte() }) }
        ShadowMediaMetadataRetriever.addMetadata(video.path, MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes")
        ShadowMediaMetadataRetriever.addMetadata(video.path, MediaMetadataRetriever.METADATA_KEY_DURATION, "1500")
        ShadowMediaMetadataRetriever.addMetadata(video.path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640")
        ShadowMediaMetadataRetriever.addMetadata(video.path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "480")
        val result = call("prepareVideo", video.path) as Map<*, *>
        // The registered duration "1500" comes back as the Long 1500.
        assertEquals(1500L, result["durationMs"])
        // videoSize is the source file's length in bytes.
        assertEquals(4096L, result["videoSize"])
        assertTrue((result["size"] as Long) > 0)
    }

    @Test fun prepareVideoRejectsAMissingSource() {
        // A path with no file behind it is refused as a media source error.
        assertEquals("ERR_MEDIA_SOURCE", coded("prepareVideo", "/no/such/video.mp4"))
    }

    @Test fun uploadVideoNeedsAPreparedToken() {
        // An unknown token is refused as an input error.
        assertEquals("ERR_INVALID_INPUT", coded("uploadVideo", "no-such-token", "https://bucket.r2.cloudflarestorage.com/x", emptyMap<String, String>()))
    }

    @Test fun mediaDestination() {
        val id = sendDm("Hello")
        // The folder returned for a text message's id is the fixed "Pictures/Messenger".
        assertEquals("Pictures/Messenger", (call("mediaDestination", id) as Map<*, *>)["folder"])
    }

    @Test fun extractThumbnail() {
        assertDone(call("extractThumbnail", sendDm("Hello")))
    }

    @Test fun loadThumbnail() {
        assertDone(call("loadThumbnail", sendDm("Hello")))
    }

    @Test fun streamsWaitWhileTheAppIsInTheBackground() {
        call("startMessageStream", gen)
        // The sleep gives the stream time to start before the app is sent to the background.
        Thread.sleep(300)
        try {
            host.lifecycle("background")
            val id = sendDm("while away")
            Thread.sleep(500)
            // While in the background, no onMessage may arrive within 500 ms.
            assertTrue(host.events.none { it.second == "onMessage" })
            host.lifecycle("foreground")
            val deadline = System.currentTimeMillis() + 5_000
            while (System.currentTimeMillis() < deadline && host.events.none { it.second == "onMessage" }) Thread.sleep(50)
            // After the app returns to the foreground, the held message is expected within five
            // seconds.
            assertEquals(id, (host.events.first { it.second == "onMessage" }.third!!["message"] as Map<*, *>)["id"])
        } finally {
            // Restores the foreground even if an assertion fails, so later tests see a foreground
            // app.
            host.lifecycle("foreground")
        }
    }

    @Test fun messageStreamSendsOnMessage() {
        call("startMessageStream", gen)
        Thread.sleep(300)
        val id = sendDm("while streaming")
        val deadline = System.currentTimeMillis() + 5_000
        while (System.currentTimeMillis() < deadline && host.events.none { it.second == "onMessage" }) Thread.sleep(50)
        val event = host.events.first { it.second == "onMessage" }
        assertEquals(id, (event.third!!["message"] as Map<*, *>)["id"])
        // An onStreamLive event must also have arrived.
        assertTrue(host.events.any { it.second == "onStreamLive" })
    }

    @Test fun conversationStreamSendsOnConversation() {
        call("startMessageStream", gen)
        Thread.sleep(300)
        // Client B, opened through a second module instance, starts a DM with this client.
        val b = ModuleHost(RuntimeEnvironment.getApplication()).apply { load(XmtpBridge()) }
        val genB = (b.call("XmtpBridge", "openClient", URL, "testnet", "dev", peer, null, 0.0) as Map<*, *>)["generation"]
        val id = (b.call("XmtpBridge", "createDm", genB, address) as Map<*, *>)["id"]
        val deadline = System.currentTimeMillis() + 5_000
        while (System.currentTimeMillis() < deadline && host.events.none { it.second == "onConversation" }) Thread.sleep(50)
        // Exactly one onConversation event, carrying this client's generation, the new DM's id and
        // group false.
        assertEquals(listOf(mapOf("generation" to gen, "conversationId" to id, "group" to false)), host.events.filter { it.second == "onConversation" }.map { it.third })
    }
}
