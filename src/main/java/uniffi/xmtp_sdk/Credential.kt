/*
 * Plain Credential record with 3 fields (name, value, expiresAtSeconds), declared in the order
 * FfiConverterTypeCredential reads and writes them.
 */
package uniffi.xmtp_sdk

data class Credential (
    var `name`: String? = null, 
    var `value`: String, 
    var `expiresAtSeconds`: Long
) {
    companion object
}
