/*
 * Plain SendOptions record with 4 fields (shouldPush, optimistic, idempotencyKey, compression),
 * declared in the order FfiConverterTypeSendOptions reads and writes them. Optional fields default
 * to null and flags to false, so callers name only what they set.
 */
package uniffi.xmtp_sdk

data class SendOptions (
    var `shouldPush`: Boolean? = null, 
    var `optimistic`: Boolean = false, 
    var `idempotencyKey`: String? = null, 
    var `compression`: Compression? = null
) {
    companion object
}
