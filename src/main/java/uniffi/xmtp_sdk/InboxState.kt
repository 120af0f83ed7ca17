/*
 * Plain InboxState record with 7 fields (inboxId, identities, installations, recoveryIdentity,
 * creationSignatureKind, handle, otherHandles), declared in the order FfiConverterTypeInboxState
 * reads and writes them.
 */
package uniffi.xmtp_sdk

data class InboxState (
    var `inboxId`: String, 
    var `identities`: List<PublicIdentity>, 
    var `installations`: List<Installation>, 
    var `recoveryIdentity`: PublicIdentity, 
    var `creationSignatureKind`: SignatureKind? = null, 
    var `handle`: String? = null, 
    var `otherHandles`: List<String>
) {
    companion object
}
