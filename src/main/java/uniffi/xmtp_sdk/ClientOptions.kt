/*
 * Plain ClientOptions record with 9 fields (backend, storage, deviceSync, allowOffline,
 * registration, forkRecovery, workers, handlers, attachments), declared in the order
 * FfiConverterTypeClientOptions reads and writes them. Optional fields default to null and flags to
 * false, so callers name only what they set.
 */
package uniffi.xmtp_sdk

data class ClientOptions (
    var `backend`: BackendSource? = null, 
    var `storage`: StorageOptions, 
    var `deviceSync`: Boolean = false, 
    var `allowOffline`: Boolean = false, 
    var `registration`: RegistrationOptions = RegistrationOptions(), 
    var `forkRecovery`: ForkRecoveryOptions? = null, 
    var `workers`: WorkerOptions? = null, 
    var `handlers`: ClientHandlers? = null, 
    var `attachments`: AttachmentOptions? = null
) {
    companion object
}
