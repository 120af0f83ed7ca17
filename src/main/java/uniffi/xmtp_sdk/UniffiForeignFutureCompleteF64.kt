/*
 * Receives the callbackData Long and the F64 result struct passed by value.
 */
package uniffi.xmtp_sdk

interface UniffiForeignFutureCompleteF64 : com.sun.jna.Callback {
    fun callback(
        `callbackData`: kotlin.Long,
        `result`: UniffiForeignFutureResultF64.UniffiByValue,
    )
}
