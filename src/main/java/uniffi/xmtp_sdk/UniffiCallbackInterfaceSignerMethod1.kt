/*
 * Same signature as SignerMethod0: only the handle goes in, and a RustBuffer result comes back
 * through the completion callback.
 */
package uniffi.xmtp_sdk

interface UniffiCallbackInterfaceSignerMethod1 : com.sun.jna.Callback {
    fun callback(`uniffiHandle`: kotlin.Long,
        `uniffiFutureCallback`: UniffiForeignFutureCompleteRustBuffer,
        `uniffiCallbackData`: kotlin.Long,
        `uniffiOutDroppedCallback`: UniffiForeignFutureDroppedCallbackStruct,
    )
}
