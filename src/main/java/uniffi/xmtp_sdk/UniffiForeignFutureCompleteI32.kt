/*
 * Takes callbackData and an I32 result struct by value, and returns nothing.
 */
package uniffi.xmtp_sdk

interface UniffiForeignFutureCompleteI32 : com.sun.jna.Callback {
    fun callback(
        `callbackData`: kotlin.Long,
        `result`: UniffiForeignFutureResultI32.UniffiByValue,
    )
}
