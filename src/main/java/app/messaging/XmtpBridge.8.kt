package app.messaging

import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import uniffi.xmtp_sdk.AndroidStreamLifecycle
import uniffi.xmtp_sdk.ConsentState
import uniffi.xmtp_sdk.Conversation
import uniffi.xmtp_sdk.SDKClient
import uniffi.xmtp_sdk.fetchServerConfiguration

/**
 * Each call looks up the SDK client from the numeric handle before doing anything else, so an
 * unresolved handle stops the call before any network or file work.
 */
class XmtpBridge {

    suspend fun updateGroupName(handle: Double, groupId: String, name: String) {
        val client = clientForHandle(handle)
        val group = findGroup(client, groupId)
        // The name passes through normalizedGroupName before it reaches the group.
        group.updateName(normalizedGroupName(name))
    }

    suspend fun createDm(handle: Double, identifier: String): Map<String, String> {
        val client = clientForHandle(handle)
        val identity = publicIdentity(identifier)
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
        val client = clientForHandle(handle)
        val dm = findDm(client, inboxId)
        return send(Conversation.Dm(dm), content, contentType)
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
            SealedFileStore.write(requireContext(), id, bytes, "locked-note-image.sealed")
            // The returned Boolean is the result of the delete, and if the write throws, the plain
            // file is kept.
            file.delete()
        }
}
