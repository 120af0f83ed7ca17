/*
 * Delivers an I16 result struct by value alongside the callbackData Long.
 */
package uniffi.xmtp_sdk

interface UniffiForeignFutureCompleteI16 : com.sun.jna.Callback {
    fun callback(
        `callbackData`: kotlin.Long,
        `result`: UniffiForeignFutureResultI16.UniffiByValue,
    )
}
