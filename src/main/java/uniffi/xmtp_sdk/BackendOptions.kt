/*
 * Plain BackendOptions record with 4 fields (url, appVersion, credentials, credential), declared in
 * the order FfiConverterTypeBackendOptions reads and writes them. Optional fields default to null
 * and flags to false, so callers name only what they set.
 */
package uniffi.xmtp_sdk

data class BackendOptions (
    var `url`: String, 
    var `appVersion`: String? = null, 
    var `credentials`: CredentialSource? = null, 
    var `credential`: Credential? = null
) {
    companion object
}
