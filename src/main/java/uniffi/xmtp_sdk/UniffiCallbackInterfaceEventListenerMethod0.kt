/*
 * Receives an event as a RustBuffer passed by value and reports completion through a void
 * completion callback, so it yields no value.
 */
package uniffi.xmtp_sdk

interface UniffiCallbackInterfaceEventListenerMethod0 : com.sun.jna.Callback {
    fun callback(
        `uniffiHandle`: kotlin.Long,
        `event`: RustBuffer.ByValue,
        `uniffiFutureCallback`: UniffiForeignFutureCompleteVoid,
        `uniffiCallbackData`: kotlin.Long,
        `uniffiOutDroppedCallback`: UniffiForeignFutureDroppedCallbackStruct,
    )
}
