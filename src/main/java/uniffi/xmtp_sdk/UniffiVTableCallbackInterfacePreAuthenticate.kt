/*
 * The callback table for PreAuthenticate that the library keeps after
 * uniffi_xmtp_sdk_fn_init_callback_vtable_preauthenticate: free, clone, then run, in that order.
 * It is passed by pointer, so it must stay reachable while the library may call back.
 */
package uniffi.xmtp_sdk

import com.sun.jna.Structure

@Structure.FieldOrder("uniffiFree", "uniffiClone", "run")
internal open class UniffiVTableCallbackInterfacePreAuthenticate(
    @JvmField internal var `uniffiFree`: UniffiCallbackInterfaceFree? = null,
    @JvmField internal var `uniffiClone`: UniffiCallbackInterfaceClone? = null,
    @JvmField internal var `run`: UniffiCallbackInterfacePreAuthenticateMethod0? = null,
) : Structure() {
    class UniffiByValue(
        `uniffiFree`: UniffiCallbackInterfaceFree? = null,
        `uniffiClone`: UniffiCallbackInterfaceClone? = null,
        `run`: UniffiCallbackInterfacePreAuthenticateMethod0? = null,
    ): UniffiVTableCallbackInterfacePreAuthenticate(`uniffiFree`,`uniffiClone`,`run`,), Structure.ByValue
}
