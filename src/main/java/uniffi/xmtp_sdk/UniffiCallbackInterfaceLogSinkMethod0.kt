/*
 * Same shape as the event listener callback: a record comes in as a RustBuffer by value, and
 * completion carries no value.
 */
package uniffi.xmtp_sdk

interface UniffiCallbackInterfaceLogSinkMethod0 : com.sun.jna.Callback {
    fun callback(
        `uniffiHandle`: kotlin.Long,
        `record`: RustBuffer.ByValue,
        `uniffiFutureCallback`: UniffiForeignFutureCompleteVoid,
        `uniffiCallbackData`: kotlin.Long,
        `uniffiOutDroppedCallback`: UniffiForeignFutureDroppedCallbackStruct,
    )
}
