/*
 * Takes only the handle and finishes through a void completion callback, so it signals completion
 * without producing a value.
 */
package uniffi.xmtp_sdk

interface UniffiCallbackInterfacePreAuthenticateMethod0 : com.sun.jna.Callback {
    fun callback(`uniffiHandle`: kotlin.Long,
        `uniffiFutureCallback`: UniffiForeignFutureCompleteVoid,
        `uniffiCallbackData`: kotlin.Long,
        `uniffiOutDroppedCallback`: UniffiForeignFutureDroppedCallbackStruct,
    )
}
