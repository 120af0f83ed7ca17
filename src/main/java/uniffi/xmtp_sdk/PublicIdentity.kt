/*
 * Plain PublicIdentity record with 2 fields (identifier, kind), declared in the order
 * FfiConverterTypePublicIdentity reads and writes them.
 */
package uniffi.xmtp_sdk

data class PublicIdentity (
    var `identifier`: String, 
    var `kind`: PublicIdentityKind
) {
    companion object
}
