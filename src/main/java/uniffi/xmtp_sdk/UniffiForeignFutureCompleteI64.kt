/*
 * Same callback shape, with an I64 result struct by value after callbackData.
 */
package uniffi.xmtp_sdk

interface UniffiForeignFutureCompleteI64 : com.sun.jna.Callback {
    fun callback(
        `callbackData`: kotlin.Long,
        `result`: UniffiForeignFutureResultI64.UniffiByValue,
    )
}
