/*
 * JNA callback the native side calls with a foreign future's handle when it drops that future
 * (uniffiForeignFutureDroppedCallbackImpl cancels the coroutine behind it).
 */
package uniffi.xmtp_sdk

interface UniffiForeignFutureDroppedCallback : com.sun.jna.Callback {
    fun callback(`handle`: kotlin.Long,
    )
}
