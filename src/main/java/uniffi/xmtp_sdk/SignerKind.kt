/*
 * Closed set of SignerKind variants. The wire tag of each variant (1-based, as
 * FfiConverterTypeSignerKind numbers them) is: 1=Eoa, 2=Scw, 3=Passkey.
 */
package uniffi.xmtp_sdk

sealed class SignerKind {
    object Eoa : SignerKind()

    data class Scw(
        val `chainId`: kotlin.ULong, 
        val `blockNumber`: kotlin.ULong?
    ) : SignerKind() {
        companion object
    }

    object Passkey : SignerKind()

    companion object
}
