/*
 * Registration settings: the auto flag defaults to true and the nonce of type z_2 is optional.
 */
package uniffi.xmtp_sdk

import sd.z_2

data class RegistrationOptions(
    var `auto`: kotlin.Boolean = true, 
    var `nonce`: z_2? = null
) {
    companion object
}
