/*
 * JNA callback that takes a Long handle and returns a Long handle.
 */
package uniffi.xmtp_sdk

interface UniffiCallbackInterfaceClone : com.sun.jna.Callback {
    @Throws(InternalException::class)
    fun callback(`handle`: kotlin.Long,
): kotlin.Long
}
