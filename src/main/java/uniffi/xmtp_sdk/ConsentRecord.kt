/*
 * Plain ConsentRecord record with 2 fields (entity, state), declared in the order
 * FfiConverterTypeConsentRecord reads and writes them.
 */
package uniffi.xmtp_sdk

data class ConsentRecord (
    var `entity`: ConsentEntity, 
    var `state`: ConsentState
) {
    companion object
}
