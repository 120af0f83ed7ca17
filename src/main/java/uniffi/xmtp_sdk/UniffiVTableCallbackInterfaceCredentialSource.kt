/*
 * The callback table for CredentialSource that the library keeps after
 * uniffi_xmtp_sdk_fn_init_callback_vtable_credentialsource: free, clone, then credential, in that
 * order. It is passed by pointer, so it must stay reachable while the library may call back.
 */
package uniffi.xmtp_sdk

import com.sun.jna.Structure

@Structure.FieldOrder("uniffiFree", "uniffiClone", "credential")
internal open class UniffiVTableCallbackInterfaceCredentialSource(
    @JvmField internal var `uniffiFree`: UniffiCallbackInterfaceFree? = null,
    @JvmField internal var `uniffiClone`: UniffiCallbackInterfaceClone? = null,
    @JvmField internal var `credential`: UniffiCallbackInterfaceCredentialSourceMethod0? = null,
) : Structure() {
    class UniffiByValue(
        `uniffiFree`: UniffiCallbackInterfaceFree? = null,
        `uniffiClone`: UniffiCallbackInterfaceClone? = null,
        `credential`: UniffiCallbackInterfaceCredentialSourceMethod0? = null,
    ): UniffiVTableCallbackInterfaceCredentialSource(`uniffiFree`,`uniffiClone`,`credential`,), Structure.ByValue
}
