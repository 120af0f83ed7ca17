/*
 * Native code passes back callbackData plus an F32 result struct by value.
 */
package uniffi.xmtp_sdk

interface UniffiForeignFutureCompleteF32 : com.sun.jna.Callback {
    fun callback(
        `callbackData`: kotlin.Long,
        `result`: UniffiForeignFutureResultF32.UniffiByValue,
    )
}
