/*
 * JNA callback the native side calls when a polled future can make progress: data is the
 * continuation handle given to poll, pollResult is UNIFFI_RUST_FUTURE_POLL_READY or _WAKE.
 */
package uniffi.xmtp_sdk

interface UniffiRustFutureContinuationCallback : com.sun.jna.Callback {
    fun callback(`data`: kotlin.Long, `pollResult`: kotlin.Byte,
    )
}
