/*
 * Its callbackData parameter is the same Long type as the uniffiCallbackData that the method
 * callbacks receive alongside it.
 */
package uniffi.xmtp_sdk

interface UniffiForeignFutureCompleteRustBuffer : com.sun.jna.Callback {
    fun callback(
        `callbackData`: kotlin.Long,
        `result`: UniffiForeignFutureResultRustBuffer.UniffiByValue,
    )
}
