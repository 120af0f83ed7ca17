/*
 * Why a message stream stopped, as passed to MessageStreamOptions.onClose: the reader ended, the
 * collector was cancelled, or a call failed.
 */
package uniffi.xmtp_sdk

sealed class StreamFailureReason {
    /** The native reader reported its end. */
    object Closed : StreamFailureReason()

    /** The collecting coroutine was cancelled. */
    object Cancelled : StreamFailureReason()

    /** A reader call failed with error. */
    data class Failed(val error: Throwable) : StreamFailureReason()
}
