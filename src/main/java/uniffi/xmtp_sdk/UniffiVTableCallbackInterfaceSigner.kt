/*
 * The callback table for Signer that the library keeps after
 * uniffi_xmtp_sdk_fn_init_callback_vtable_signer: free, clone, then identity, kind, sign, in that
 * order. It is passed by pointer, so it must stay reachable while the library may call back.
 */
package uniffi.xmtp_sdk

import com.sun.jna.Structure

@Structure.FieldOrder("uniffiFree", "uniffiClone", "identity", "kind", "sign")
internal open class UniffiVTableCallbackInterfaceSigner(
    @JvmField internal var `uniffiFree`: UniffiCallbackInterfaceFree? = null,
    @JvmField internal var `uniffiClone`: UniffiCallbackInterfaceClone? = null,
    @JvmField internal var `identity`: UniffiCallbackInterfaceSignerMethod0? = null,
    @JvmField internal var `kind`: UniffiCallbackInterfaceSignerMethod1? = null,
    @JvmField internal var `sign`: UniffiCallbackInterfaceSignerMethod2? = null,
) : Structure() {
    class UniffiByValue(
        `uniffiFree`: UniffiCallbackInterfaceFree? = null,
        `uniffiClone`: UniffiCallbackInterfaceClone? = null,
        `identity`: UniffiCallbackInterfaceSignerMethod0? = null,
        `kind`: UniffiCallbackInterfaceSignerMethod1? = null,
        `sign`: UniffiCallbackInterfaceSignerMethod2? = null,
    ): UniffiVTableCallbackInterfaceSigner(`uniffiFree`,`uniffiClone`,`identity`,`kind`,`sign`,), Structure.ByValue
}
