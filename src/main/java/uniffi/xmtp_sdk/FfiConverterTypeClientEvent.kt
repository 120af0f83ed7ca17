/*
 * Converts each ClientEvent variant to and from a byte buffer. Each event is a 4-byte integer tag
 * from 1 to 29, followed directly by its payload, which the payload type's own converter encodes.
 * read consumes the tag and hands the rest to the matching payload reader. allocationSize reports
 * how many bytes write will need, and write puts down the tag and then the payload. All three
 * methods share one tag table, so a tag must mean the same variant in each, and allocationSize
 * must equal exactly what write produces. Several variants reuse one payload type, so only the tag
 * tells them apart.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

/**
 * Holds no state of its own, and every call works only on the value and buffer passed in.
 */
public object FfiConverterTypeClientEvent : uniffi.xmtp_sdk.FfiConverterRustBuffer<uniffi.xmtp_sdk.ClientEvent> {
    /**
     * Reads the tag at the buffer's current position, then lets the chosen payload converter
     * consume the bytes after it, leaving the position just past this event. For example, a buffer
     * that starts with the integer 6 yields MessageReceived, built from the MessageReceived
     * payload that follows the tag.
     */
    override fun read(buf: ByteBuffer): uniffi.xmtp_sdk.ClientEvent {
        // getInt takes four bytes in the buffer's byte order and advances the position by four. An
        // empty or too-short buffer throws BufferUnderflowException before any variant is chosen.
        return when (buf.getInt()) {
            // Each branch builds its variant straight from the payload reader's result, so the
            // payload bytes must start right after the tag with nothing in between.
            1 -> uniffi.xmtp_sdk.ClientEvent.ConversationJoined(
                uniffi.xmtp_sdk.FfiConverterTypeConversationJoined.read(buf),
            )
            2 -> uniffi.xmtp_sdk.ClientEvent.ConversationRemoved(
                uniffi.xmtp_sdk.FfiConverterTypeConversationRemoved.read(buf),
            )
            // The variant is named ConversationMembershipChanged but its payload converter is
            // MembershipChanged. The payload converter, not the variant name, decides how many
            // bytes are read.
            3 -> uniffi.xmtp_sdk.ClientEvent.ConversationMembershipChanged(
                uniffi.xmtp_sdk.FfiConverterTypeMembershipChanged.read(buf),
            )
            4 -> uniffi.xmtp_sdk.ClientEvent.ConversationMetadataChanged(
                uniffi.xmtp_sdk.FfiConverterTypeMetadataChanged.read(buf),
            )
            5 -> uniffi.xmtp_sdk.ClientEvent.ConversationPaused(
                uniffi.xmtp_sdk.FfiConverterTypeConversationPaused.read(buf),
            )
            6 -> uniffi.xmtp_sdk.ClientEvent.MessageReceived(
                uniffi.xmtp_sdk.FfiConverterTypeMessageReceived.read(buf),
            )
            7 -> uniffi.xmtp_sdk.ClientEvent.MessageStatusChanged(
                uniffi.xmtp_sdk.FfiConverterTypeMessageStatusChanged.read(buf),
            )
            8 -> uniffi.xmtp_sdk.ClientEvent.MessageDeleted(
                uniffi.xmtp_sdk.FfiConverterTypeMessageDeleted.read(buf),
            )
            // Tag 9 carries a plain MessageRef payload rather than a type of its own.
            9 -> uniffi.xmtp_sdk.ClientEvent.MessageExpired(
                uniffi.xmtp_sdk.FfiConverterTypeMessageRef.read(buf),
            )
            10 -> uniffi.xmtp_sdk.ClientEvent.ConsentChanged(
                uniffi.xmtp_sdk.FfiConverterTypeConsentChanged.read(buf),
            )
            11 -> uniffi.xmtp_sdk.ClientEvent.HmacKeysUpdated(
                uniffi.xmtp_sdk.FfiConverterTypeHmacKeysUpdated.read(buf),
            )
            12 -> uniffi.xmtp_sdk.ClientEvent.IdentityRegistered(
                uniffi.xmtp_sdk.FfiConverterTypeIdentityRegistered.read(buf),
            )
            // Tag 13 carries an InstallationRef, while tag 14 uses its own InstallationRevoked
            // type. The two are therefore read with different converters even though both concern
            // the client's own installation.
            13 -> uniffi.xmtp_sdk.ClientEvent.IdentityOwnInstallationAdded(
                uniffi.xmtp_sdk.FfiConverterTypeInstallationRef.read(buf),
            )
            14 -> uniffi.xmtp_sdk.ClientEvent.IdentityOwnInstallationRevoked(
                uniffi.xmtp_sdk.FfiConverterTypeInstallationRevoked.read(buf),
            )
            15 -> uniffi.xmtp_sdk.ClientEvent.ClientRejectedByServer(
                uniffi.xmtp_sdk.FfiConverterTypeClientRejectedByServer.read(buf),
            )
            16 -> uniffi.xmtp_sdk.ClientEvent.ClientLockoutChanged(
                uniffi.xmtp_sdk.FfiConverterTypeLockoutChanged.read(buf),
            )
            // Tag 17 carries a GroupRef as its whole payload.
            17 -> uniffi.xmtp_sdk.ClientEvent.ConversationForkDetected(
                uniffi.xmtp_sdk.FfiConverterTypeGroupRef.read(buf),
            )
            18 -> uniffi.xmtp_sdk.ClientEvent.NotificationsFailed(
                uniffi.xmtp_sdk.FfiConverterTypeNotificationsFailed.read(buf),
            )
            19 -> uniffi.xmtp_sdk.ClientEvent.ArchiveRestored(
                uniffi.xmtp_sdk.FfiConverterTypeArchiveRestored.read(buf),
            )
            20 -> uniffi.xmtp_sdk.ClientEvent.ConnectionStateChanged(
                uniffi.xmtp_sdk.FfiConverterTypeConnectionStateChanged.read(buf),
            )
            // Tags 21, 22, 24, 25 and 27 all carry the same AttachmentRef payload, and tags 23 and
            // 26 share AttachmentFailed. Only the tag decides whether an attachment event is an
            // upload, a download or a deletion. Swapping two of these tags would still parse
            // without error but would yield the wrong event.
            21 -> uniffi.xmtp_sdk.ClientEvent.AttachmentUploadStarted(
                uniffi.xmtp_sdk.FfiConverterTypeAttachmentRef.read(buf),
            )
            22 -> uniffi.xmtp_sdk.ClientEvent.AttachmentUploadCompleted(
                uniffi.xmtp_sdk.FfiConverterTypeAttachmentRef.read(buf),
            )
            23 -> uniffi.xmtp_sdk.ClientEvent.AttachmentUploadFailed(
                uniffi.xmtp_sdk.FfiConverterTypeAttachmentFailed.read(buf),
            )
            24 -> uniffi.xmtp_sdk.ClientEvent.AttachmentDownloadStarted(
                uniffi.xmtp_sdk.FfiConverterTypeAttachmentRef.read(buf),
            )
            25 -> uniffi.xmtp_sdk.ClientEvent.AttachmentDownloadCompleted(
                uniffi.xmtp_sdk.FfiConverterTypeAttachmentRef.read(buf),
            )
            26 -> uniffi.xmtp_sdk.ClientEvent.AttachmentDownloadFailed(
                uniffi.xmtp_sdk.FfiConverterTypeAttachmentFailed.read(buf),
            )
            27 -> uniffi.xmtp_sdk.ClientEvent.AttachmentDeleted(
                uniffi.xmtp_sdk.FfiConverterTypeAttachmentRef.read(buf),
            )
            28 -> uniffi.xmtp_sdk.ClientEvent.HandleChanged(
                uniffi.xmtp_sdk.FfiConverterTypeHandleChanged.read(buf),
            )
            // 29 is the highest tag. Any other value, including 0 or a negative number, falls to
            // the else branch and throws RuntimeException, by which time the buffer position has
            // already moved four bytes. A new variant needs its own new tag here, a branch in
            // allocationSize and a branch in write.
            29 -> uniffi.xmtp_sdk.ClientEvent.Lagged(
                uniffi.xmtp_sdk.FfiConverterTypeLagged.read(buf),
            )
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    /**
     * Returns the byte count write will produce for value: always 4 for the tag plus whatever the
     * payload converter reports, as a ULong. For example, an AttachmentDeleted whose AttachmentRef
     * encodes to 40 bytes needs 44. This when is an expression with no else, so it must list every
     * ClientEvent variant, and adding a variant stops compilation until a branch is added here.
     */
    override fun allocationSize(value: uniffi.xmtp_sdk.ClientEvent) = when (value) {
        is uniffi.xmtp_sdk.ClientEvent.ConversationJoined -> (
            4UL + uniffi.xmtp_sdk.FfiConverterTypeConversationJoined.allocationSize(value.conversationJoined)
            )
        is uniffi.xmtp_sdk.ClientEvent.ConversationRemoved -> (
            4UL + uniffi.xmtp_sdk.FfiConverterTypeConversationRemoved.allocationSize(value.conversationRemoved)
            )
        is uniffi.xmtp_sdk.ClientEvent.ConversationMembershipChanged -> (
            4UL + uniffi.xmtp_sdk.FfiConverterTypeMembershipChanged.allocationSize(value.membershipChanged)
            )
        is uniffi.xmtp_sdk.ClientEvent.ConversationMetadataChanged -> (
            4UL + uniffi.xmtp_sdk.FfiConverterTypeMetadataChanged.allocationSize(value.metadataChanged)
            )
        is uniffi.xmtp_sdk.ClientEvent.ConversationPaused -> (
            4UL + uniffi.xmtp_sdk.FfiConverterTypeConversationPaused.allocationSize(value.conversationPaused)
            )
        is uniffi.xmtp_sdk.ClientEvent.MessageReceived -> (
            4UL + uniffi.xmtp_sdk.FfiConverterTypeMessageReceived.allocationSize(value.messageReceived)
            )
        is uniffi.xmtp_sdk.ClientEvent.MessageStatusChanged -> (
            4UL + uniffi.xmtp_sdk.FfiConverterTypeMessageStatusChanged.allocationSize(value.messageStatusChanged)
            )
        is uniffi.xmtp_sdk.ClientEvent.MessageDeleted -> (
            4UL + uniffi.xmtp_sdk.FfiConverterTypeMessageDeleted.allocationSize(value.messageDeleted)
            )
        is uniffi.xmtp_sdk.ClientEvent.MessageExpired -> (
            4UL + uniffi.xmtp_sdk.FfiConverterTypeMessageRef.allocationSize(value.messageExpired)
            )
        is uniffi.xmtp_sdk.ClientEvent.ConsentChanged -> (
            4UL + uniffi.xmtp_sdk.FfiConverterTypeConsentChanged.allocationSize(value.consentChanged)
            )
        is uniffi.xmtp_sdk.ClientEvent.HmacKeysUpdated -> (
            4UL + uniffi.xmtp_sdk.FfiConverterTypeHmacKeysUpdated.allocationSize(value.hmacKeysUpdated)
            )
        is uniffi.xmtp_sdk.ClientEvent.IdentityRegistered -> (
            4UL + uniffi.xmtp_sdk.FfiConverterTypeIdentityRegistered.allocationSize(value.identityRegistered)
            )
        is uniffi.xmtp_sdk.ClientEvent.IdentityOwnInstallationAdded -> (
            4UL + uniffi.xmtp_sdk.FfiConverterTypeInstallationRef.allocationSize(value.ownInstallationAdded)
            )
        is uniffi.xmtp_sdk.ClientEvent.IdentityOwnInstallationRevoked -> (
            4UL + uniffi.xmtp_sdk.FfiConverterTypeInstallationRevoked.allocationSize(value.ownInstallationRevoked)
            )
        is uniffi.xmtp_sdk.ClientEvent.ClientRejectedByServer -> (
            4UL + uniffi.xmtp_sdk.FfiConverterTypeClientRejectedByServer.allocationSize(value.rejectedByServer)
            )
        is uniffi.xmtp_sdk.ClientEvent.ClientLockoutChanged -> (
            4UL + uniffi.xmtp_sdk.FfiConverterTypeLockoutChanged.allocationSize(value.lockoutChanged)
            )
        is uniffi.xmtp_sdk.ClientEvent.ConversationForkDetected -> (
            4UL + uniffi.xmtp_sdk.FfiConverterTypeGroupRef.allocationSize(value.conversationForkDetected)
            )
        is uniffi.xmtp_sdk.ClientEvent.NotificationsFailed -> (
            4UL + uniffi.xmtp_sdk.FfiConverterTypeNotificationsFailed.allocationSize(value.notificationsFailed)
            )
        is uniffi.xmtp_sdk.ClientEvent.ArchiveRestored -> (
            4UL + uniffi.xmtp_sdk.FfiConverterTypeArchiveRestored.allocationSize(value.archiveRestored)
            )
        is uniffi.xmtp_sdk.ClientEvent.ConnectionStateChanged -> (
            4UL + uniffi.xmtp_sdk.FfiConverterTypeConnectionStateChanged.allocationSize(value.connectionStateChanged)
            )
        is uniffi.xmtp_sdk.ClientEvent.AttachmentUploadStarted -> (
            4UL + uniffi.xmtp_sdk.FfiConverterTypeAttachmentRef.allocationSize(value.attachmentUploadStarted)
            )
        is uniffi.xmtp_sdk.ClientEvent.AttachmentUploadCompleted -> (
            4UL + uniffi.xmtp_sdk.FfiConverterTypeAttachmentRef.allocationSize(value.attachmentUploadCompleted)
            )
        is uniffi.xmtp_sdk.ClientEvent.AttachmentUploadFailed -> (
            4UL + uniffi.xmtp_sdk.FfiConverterTypeAttachmentFailed.allocationSize(value.attachmentUploadFailed)
            )
        is uniffi.xmtp_sdk.ClientEvent.AttachmentDownloadStarted -> (
            4UL + uniffi.xmtp_sdk.FfiConverterTypeAttachmentRef.allocationSize(value.attachmentDownloadStarted)
            )
        is uniffi.xmtp_sdk.ClientEvent.AttachmentDownloadCompleted -> (
            4UL + uniffi.xmtp_sdk.FfiConverterTypeAttachmentRef.allocationSize(value.attachmentDownloadCompleted)
            )
        is uniffi.xmtp_sdk.ClientEvent.AttachmentDownloadFailed -> (
            4UL + uniffi.xmtp_sdk.FfiConverterTypeAttachmentFailed.allocationSize(value.attachmentDownloadFailed)
            )
        is uniffi.xmtp_sdk.ClientEvent.AttachmentDeleted -> (
            4UL + uniffi.xmtp_sdk.FfiConverterTypeAttachmentRef.allocationSize(value.attachmentDeleted)
            )
        is uniffi.xmtp_sdk.ClientEvent.HandleChanged -> (
            4UL + uniffi.xmtp_sdk.FfiConverterTypeHandleChanged.allocationSize(value.handleChanged)
            )
        is uniffi.xmtp_sdk.ClientEvent.Lagged -> (
            4UL + uniffi.xmtp_sdk.FfiConverterTypeLagged.allocationSize(value.lagged)
            )
    }

    /**
     * Writes the 4-byte tag and then the payload at the buffer's current position, advancing the
     * position past both. The caller must leave at least allocationSize(value) bytes remaining. If
     * fewer than four bytes remain, putInt throws BufferOverflowException.
     */
    override fun write(value: uniffi.xmtp_sdk.ClientEvent, buf: ByteBuffer) {
        // Each branch matches on the runtime type, so the order of branches does not matter. The
        // number each branch writes must match the number read maps back to that same variant.
        when (value) {
            is uniffi.xmtp_sdk.ClientEvent.ConversationJoined -> {
                // The tag goes first because read needs it before it can pick which payload
                // converter to run.
                buf.putInt(1)
                uniffi.xmtp_sdk.FfiConverterTypeConversationJoined.write(value.conversationJoined, buf)
                // The trailing Unit gives the branch an explicit Unit value, and the result of
                // this when is not used.
                Unit
            }
            is uniffi.xmtp_sdk.ClientEvent.ConversationRemoved -> {
                buf.putInt(2)
                uniffi.xmtp_sdk.FfiConverterTypeConversationRemoved.write(value.conversationRemoved, buf)
                Unit
            }
            is uniffi.xmtp_sdk.ClientEvent.ConversationMembershipChanged -> {
                buf.putInt(3)
                uniffi.xmtp_sdk.FfiConverterTypeMembershipChanged.write(value.membershipChanged, buf)
                Unit
            }
            is uniffi.xmtp_sdk.ClientEvent.ConversationMetadataChanged -> {
                buf.putInt(4)
                uniffi.xmtp_sdk.FfiConverterTypeMetadataChanged.write(value.metadataChanged, buf)
                Unit
            }
            is uniffi.xmtp_sdk.ClientEvent.ConversationPaused -> {
                buf.putInt(5)
                uniffi.xmtp_sdk.FfiConverterTypeConversationPaused.write(value.conversationPaused, buf)
                Unit
            }
            is uniffi.xmtp_sdk.ClientEvent.MessageReceived -> {
                buf.putInt(6)
                uniffi.xmtp_sdk.FfiConverterTypeMessageReceived.write(value.messageReceived, buf)
                Unit
            }
            is uniffi.xmtp_sdk.ClientEvent.MessageStatusChanged -> {
                buf.putInt(7)
                uniffi.xmtp_sdk.FfiConverterTypeMessageStatusChanged.write(value.messageStatusChanged, buf)
                Unit
            }
            is uniffi.xmtp_sdk.ClientEvent.MessageDeleted -> {
                buf.putInt(8)
                uniffi.xmtp_sdk.FfiConverterTypeMessageDeleted.write(value.messageDeleted, buf)
                Unit
            }
            is uniffi.xmtp_sdk.ClientEvent.MessageExpired -> {
                // The messageExpired field is written with the MessageRef converter, which matches
                // what tag 9 reads back in read.
                buf.putInt(9)
                uniffi.xmtp_sdk.FfiConverterTypeMessageRef.write(value.messageExpired, buf)
                Unit
            }
            is uniffi.xmtp_sdk.ClientEvent.ConsentChanged -> {
                buf.putInt(10)
                uniffi.xmtp_sdk.FfiConverterTypeConsentChanged.write(value.consentChanged, buf)
                Unit
            }
            is uniffi.xmtp_sdk.ClientEvent.HmacKeysUpdated -> {
                buf.putInt(11)
                uniffi.xmtp_sdk.FfiConverterTypeHmacKeysUpdated.write(value.hmacKeysUpdated, buf)
                Unit
            }
            is uniffi.xmtp_sdk.ClientEvent.IdentityRegistered -> {
                buf.putInt(12)
                uniffi.xmtp_sdk.FfiConverterTypeIdentityRegistered.write(value.identityRegistered, buf)
                Unit
            }
            is uniffi.xmtp_sdk.ClientEvent.IdentityOwnInstallationAdded -> {
                buf.putInt(13)
                uniffi.xmtp_sdk.FfiConverterTypeInstallationRef.write(value.ownInstallationAdded, buf)
                Unit
            }
            is uniffi.xmtp_sdk.ClientEvent.IdentityOwnInstallationRevoked -> {
                buf.putInt(14)
                uniffi.xmtp_sdk.FfiConverterTypeInstallationRevoked.write(value.ownInstallationRevoked, buf)
                Unit
            }
            is uniffi.xmtp_sdk.ClientEvent.ClientRejectedByServer -> {
                buf.putInt(15)
                uniffi.xmtp_sdk.FfiConverterTypeClientRejectedByServer.write(value.rejectedByServer, buf)
                Unit
            }
            is uniffi.xmtp_sdk.ClientEvent.ClientLockoutChanged -> {
                buf.putInt(16)
                uniffi.xmtp_sdk.FfiConverterTypeLockoutChanged.write(value.lockoutChanged, buf)
                Unit
            }
            is uniffi.xmtp_sdk.ClientEvent.ConversationForkDetected -> {
                buf.putInt(17)
                uniffi.xmtp_sdk.FfiConverterTypeGroupRef.write(value.conversationForkDetected, buf)
                Unit
            }
            is uniffi.xmtp_sdk.ClientEvent.NotificationsFailed -> {
                buf.putInt(18)
                uniffi.xmtp_sdk.FfiConverterTypeNotificationsFailed.write(value.notificationsFailed, buf)
                Unit
            }
            is uniffi.xmtp_sdk.ClientEvent.ArchiveRestored -> {
                buf.putInt(19)
                uniffi.xmtp_sdk.FfiConverterTypeArchiveRestored.write(value.archiveRestored, buf)
                Unit
            }
            is uniffi.xmtp_sdk.ClientEvent.ConnectionStateChanged -> {
                buf.putInt(20)
                uniffi.xmtp_sdk.FfiConverterTypeConnectionStateChanged.write(value.connectionStateChanged, buf)
                Unit
            }
            is uniffi.xmtp_sdk.ClientEvent.AttachmentUploadStarted -> {
                // This attachment branch and the four other AttachmentRef branches write identical
                // payload layouts. The tag written here is the only thing that keeps
                // upload-started distinct from the others when read back.
                buf.putInt(21)
                uniffi.xmtp_sdk.FfiConverterTypeAttachmentRef.write(value.attachmentUploadStarted, buf)
                Unit
            }
            is uniffi.xmtp_sdk.ClientEvent.AttachmentUploadCompleted -> {
                buf.putInt(22)
                uniffi.xmtp_sdk.FfiConverterTypeAttachmentRef.write(value.attachmentUploadCompleted, buf)
                Unit
            }
            is uniffi.xmtp_sdk.ClientEvent.AttachmentUploadFailed -> {
                buf.putInt(23)
                uniffi.xmtp_sdk.FfiConverterTypeAttachmentFailed.write(value.attachmentUploadFailed, buf)
                Unit
            }
            is uniffi.xmtp_sdk.ClientEvent.AttachmentDownloadStarted -> {
                buf.putInt(24)
                uniffi.xmtp_sdk.FfiConverterTypeAttachmentRef.write(value.attachmentDownloadStarted, buf)
                Unit
            }
            is uniffi.xmtp_sdk.ClientEvent.AttachmentDownloadCompleted -> {
                buf.putInt(25)
                uniffi.xmtp_sdk.FfiConverterTypeAttachmentRef.write(value.attachmentDownloadCompleted, buf)
                Unit
            }
            is uniffi.xmtp_sdk.ClientEvent.AttachmentDownloadFailed -> {
                buf.putInt(26)
                uniffi.xmtp_sdk.FfiConverterTypeAttachmentFailed.write(value.attachmentDownloadFailed, buf)
                Unit
            }
            is uniffi.xmtp_sdk.ClientEvent.AttachmentDeleted -> {
                buf.putInt(27)
                uniffi.xmtp_sdk.FfiConverterTypeAttachmentRef.write(value.attachmentDeleted, buf)
                Unit
            }
            is uniffi.xmtp_sdk.ClientEvent.HandleChanged -> {
                buf.putInt(28)
                uniffi.xmtp_sdk.FfiConverterTypeHandleChanged.write(value.handleChanged, buf)
                Unit
            }
            is uniffi.xmtp_sdk.ClientEvent.Lagged -> {
                // Tag 29 here must stay in step with the Lagged branch in read and with the Lagged
                // size in allocationSize.
                buf.putInt(29)
                uniffi.xmtp_sdk.FfiConverterTypeLagged.write(value.lagged, buf)
                Unit
            }
        }
    }
}
