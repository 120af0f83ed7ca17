/*
 * Plain ConsentChanged record with 3 fields (entityKind, entity, state), declared in the order
 * FfiConverterTypeConsentChanged reads and writes them.
 */
package uniffi.xmtp_sdk

data class ConsentChanged (
    var `entityKind`: ConsentEntityKind, 
    var `entity`: String, 
    var `state`: EventConsentState
) {
    companion object
}
