/*
 * JNA callback that receives only a Long handle and returns nothing.
 */
package uniffi.xmtp_sdk

interface UniffiCallbackInterfaceFree : com.sun.jna.Callback {
    fun callback(`handle`: kotlin.Long, 
    )
}
