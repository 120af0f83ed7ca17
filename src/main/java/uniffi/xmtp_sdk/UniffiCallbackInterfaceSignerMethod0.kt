/*
 * Takes only the handle and returns its result through a RustBuffer completion callback rather
 * than directly.
 */
package uniffi.xmtp_sdk

interface UniffiCallbackInterfaceSignerMethod0 : com.sun.jna.Callback {
    fun callback(`uniffiHandle`: kotlin.Long,
        `uniffiFutureCallback`: UniffiForeignFutureCompleteRustBuffer,
        `uniffiCallbackData`: kotlin.Long,
        `uniffiOutDroppedCallback`: UniffiForeignFutureDroppedCallbackStruct,
    )
}
