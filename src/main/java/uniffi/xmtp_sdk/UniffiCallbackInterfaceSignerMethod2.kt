/*
 * Unlike the other two signer callbacks, this one also receives a request RustBuffer by value
 * ahead of the completion callback and its data.
 */
package uniffi.xmtp_sdk

interface UniffiCallbackInterfaceSignerMethod2 : com.sun.jna.Callback {
    fun callback(
        `uniffiHandle`: kotlin.Long,
        `request`: RustBuffer.ByValue,
        `uniffiFutureCallback`: UniffiForeignFutureCompleteRustBuffer,
        `uniffiCallbackData`: kotlin.Long,
        `uniffiOutDroppedCallback`: UniffiForeignFutureDroppedCallbackStruct,
    )
}
