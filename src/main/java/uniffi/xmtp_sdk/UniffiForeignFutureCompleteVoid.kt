/*
 * callbackData comes first, then the Void result struct by value, which carries only the call
 * status.
 */
package uniffi.xmtp_sdk

interface UniffiForeignFutureCompleteVoid : com.sun.jna.Callback {
    fun callback(
        `callbackData`: kotlin.Long,
        `result`: UniffiForeignFutureResultVoid.UniffiByValue,
    )
}
