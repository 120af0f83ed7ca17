/*
 * Registration settings: the auto flag defaults to true and the ULong nonce is optional.
 */
package uniffi.xmtp_sdk

data class RegistrationOptions(
    var `auto`: kotlin.Boolean = true, 
    var `nonce`: ULong? = null
) {
    companion object
}
