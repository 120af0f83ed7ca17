/*
 * Plain Member record with 6 fields (inboxId, identities, permissionLevel, consentState, handle,
 * otherHandles), declared in the order FfiConverterTypeMember reads and writes them.
 */
package uniffi.xmtp_sdk

data class Member (
    var `inboxId`: String, 
    var `identities`: List<PublicIdentity>, 
    var `permissionLevel`: PermissionLevel, 
    var `consentState`: ConsentState, 
    var `handle`: String? = null, 
    var `otherHandles`: List<String>
) {
    companion object
}
