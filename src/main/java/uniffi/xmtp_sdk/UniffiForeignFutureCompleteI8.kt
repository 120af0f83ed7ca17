/*
 * callbackData comes first, then the I8 result struct by value.
 */
package uniffi.xmtp_sdk

interface UniffiForeignFutureCompleteI8 : com.sun.jna.Callback {
    fun callback(
        `callbackData`: kotlin.Long,
        `result`: UniffiForeignFutureResultI8.UniffiByValue,
    )
}
