/*
 * Has no inputs beyond the handle and returns nothing; its result goes out through the RustBuffer
 * completion callback.
 */
package uniffi.xmtp_sdk

interface UniffiCallbackInterfaceCredentialSourceMethod0 : com.sun.jna.Callback {
    fun callback(`uniffiHandle`: kotlin.Long,
        `uniffiFutureCallback`: UniffiForeignFutureCompleteRustBuffer,
        `uniffiCallbackData`: kotlin.Long,
        `uniffiOutDroppedCallback`: UniffiForeignFutureDroppedCallbackStruct,
    )
}
