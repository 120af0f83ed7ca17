/*
 * Closed set of ClientEvent variants. The wire tag of each variant (1-based, as
 * FfiConverterTypeClientEvent numbers them) is: 1=ConversationJoined, 2=ConversationRemoved,
 * 3=ConversationMembershipChanged, 4=ConversationMetadataChanged, 5=ConversationPaused,
 * 6=MessageReceived, 7=MessageStatusChanged, 8=MessageDeleted, 9=MessageExpired, 10=ConsentChanged,
 * 11=HmacKeysUpdated, 12=IdentityRegistered, 13=IdentityOwnInstallationAdded,
 * 14=IdentityOwnInstallationRevoked, 15=ClientRejectedByServer, 16=ClientLockoutChanged,
 * 17=ConversationForkDetected, 18=NotificationsFailed, 19=ArchiveRestored,
 * 20=ConnectionStateChanged, 21=AttachmentUploadStarted, 22=AttachmentUploadCompleted,
 * 23=AttachmentUploadFailed, 24=AttachmentDownloadStarted, 25=AttachmentDownloadCompleted,
 * 26=AttachmentDownloadFailed, 27=AttachmentDeleted, 28=HandleChanged, 29=Lagged.
 */
package uniffi.xmtp_sdk

/**
 * Sealed, so a when over ClientEvent must cover all 29 variants unless it has an else branch;
 * unlike BackendSource it does not implement Disposable, so an event has no destroy to call.
 */
sealed class ClientEvent {
    /**
     * Each payload type is written fully qualified because, inside this class, a simple name such
     * as ConversationJoined resolves to the nested variant of the same name, not to the record.
     */
    data class ConversationJoined(
        val `conversationJoined`: uniffi.xmtp_sdk.ConversationJoined
    ) : ClientEvent() {
        /**
         * The empty companion objects give each variant a Companion on which extension functions
         * can be declared.
         */
        companion object
    }

    data class ConversationRemoved(
        val `conversationRemoved`: uniffi.xmtp_sdk.ConversationRemoved
    ) : ClientEvent() {
        companion object
    }

    /**
     * The field is named membershipChanged after its payload type, not after the variant, so
     * callers read event.membershipChanged.
     */
    data class ConversationMembershipChanged(
        val `membershipChanged`: uniffi.xmtp_sdk.MembershipChanged
    ) : ClientEvent() {
        companion object
    }

    data class ConversationMetadataChanged(
        val `metadataChanged`: uniffi.xmtp_sdk.MetadataChanged
    ) : ClientEvent() {
        companion object
    }

    data class ConversationPaused(
        val `conversationPaused`: uniffi.xmtp_sdk.ConversationPaused
    ) : ClientEvent() {
        companion object
    }

    /**
     * As data classes, variants compare equal when they are the same variant and their payloads
     * are equal by the payload's own equals.
     */
    data class MessageReceived(
        val `messageReceived`: uniffi.xmtp_sdk.MessageReceived
    ) : ClientEvent() {
        companion object
    }

    data class MessageStatusChanged(
        val `messageStatusChanged`: uniffi.xmtp_sdk.MessageStatusChanged
    ) : ClientEvent() {
        companion object
    }

    data class MessageDeleted(
        val `messageDeleted`: uniffi.xmtp_sdk.MessageDeleted
    ) : ClientEvent() {
        companion object
    }

    /**
     * Carries only a MessageRef, unlike MessageDeleted, whose payload is a record of its own.
     */
    data class MessageExpired(
        val `messageExpired`: uniffi.xmtp_sdk.MessageRef
    ) : ClientEvent() {
        companion object
    }

    data class ConsentChanged(
        val `consentChanged`: uniffi.xmtp_sdk.ConsentChanged
    ) : ClientEvent() {
        companion object
    }

    data class HmacKeysUpdated(
        val `hmacKeysUpdated`: uniffi.xmtp_sdk.HmacKeysUpdated
    ) : ClientEvent() {
        companion object
    }

    data class IdentityRegistered(
        val `identityRegistered`: uniffi.xmtp_sdk.IdentityRegistered
    ) : ClientEvent() {
        companion object
    }

    /**
     * The added event carries an InstallationRef, while the revoked event that follows carries an
     * InstallationRevoked record.
     */
    data class IdentityOwnInstallationAdded(
        val `ownInstallationAdded`: uniffi.xmtp_sdk.InstallationRef
    ) : ClientEvent() {
        companion object
    }

    data class IdentityOwnInstallationRevoked(
        val `ownInstallationRevoked`: uniffi.xmtp_sdk.InstallationRevoked
    ) : ClientEvent() {
        companion object
    }

    /**
     * Its payload is the ClientRejectedByServer record, holding a RejectionCause and an optional
     * minLibxmtpVersion that is null when absent.
     */
    data class ClientRejectedByServer(
        val `rejectedByServer`: uniffi.xmtp_sdk.ClientRejectedByServer
    ) : ClientEvent() {
        companion object
    }

    data class ClientLockoutChanged(
        val `lockoutChanged`: uniffi.xmtp_sdk.LockoutChanged
    ) : ClientEvent() {
        companion object
    }

    /**
     * The payload is a GroupRef, not a record specific to the fork.
     */
    data class ConversationForkDetected(
        val `conversationForkDetected`: uniffi.xmtp_sdk.GroupRef
    ) : ClientEvent() {
        companion object
    }

    data class NotificationsFailed(
        val `notificationsFailed`: uniffi.xmtp_sdk.NotificationsFailed
    ) : ClientEvent() {
        companion object
    }

    data class ArchiveRestored(
        val `archiveRestored`: uniffi.xmtp_sdk.ArchiveRestored
    ) : ClientEvent() {
        companion object
    }

    data class ConnectionStateChanged(
        val `connectionStateChanged`: uniffi.xmtp_sdk.ConnectionStateChanged
    ) : ClientEvent() {
        companion object
    }

    /**
     * AttachmentRef is the payload of five variants (upload started and completed, download
     * started and completed, deleted), and AttachmentFailed is the payload of the two failure
     * variants, so handlers must branch on the variant class, not the payload type, to know which
     * event happened.
     */
    data class AttachmentUploadStarted(
        val `attachmentUploadStarted`: uniffi.xmtp_sdk.AttachmentRef
    ) : ClientEvent() {
        companion object
    }

    data class AttachmentUploadCompleted(
        val `attachmentUploadCompleted`: uniffi.xmtp_sdk.AttachmentRef
    ) : ClientEvent() {
        companion object
    }

    data class AttachmentUploadFailed(
        val `attachmentUploadFailed`: uniffi.xmtp_sdk.AttachmentFailed
    ) : ClientEvent() {
        companion object
    }

    data class AttachmentDownloadStarted(
        val `attachmentDownloadStarted`: uniffi.xmtp_sdk.AttachmentRef
    ) : ClientEvent() {
        companion object
    }

    data class AttachmentDownloadCompleted(
        val `attachmentDownloadCompleted`: uniffi.xmtp_sdk.AttachmentRef
    ) : ClientEvent() {
        companion object
    }

    data class AttachmentDownloadFailed(
        val `attachmentDownloadFailed`: uniffi.xmtp_sdk.AttachmentFailed
    ) : ClientEvent() {
        companion object
    }

    data class AttachmentDeleted(
        val `attachmentDeleted`: uniffi.xmtp_sdk.AttachmentRef
    ) : ClientEvent() {
        companion object
    }

    data class HandleChanged(
        val `handleChanged`: uniffi.xmtp_sdk.HandleChanged
    ) : ClientEvent() {
        companion object
    }

    data class Lagged(
        val `lagged`: uniffi.xmtp_sdk.Lagged
    ) : ClientEvent() {
        companion object
    }

    companion object
}
