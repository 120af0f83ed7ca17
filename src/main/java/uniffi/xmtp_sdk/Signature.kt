/*
 * Closed set of Signature variants. The wire tag of each variant (1-based, as
 * FfiConverterTypeSignature numbers them) is: 1=Ecdsa, 2=Scw, 3=Passkey.
 */
package uniffi.xmtp_sdk

sealed class Signature {
    data class Ecdsa(
        val `v1`: kotlin.ByteArray
    ) : Signature() {
        companion object
    }

    data class Scw(
        val `bytes`: kotlin.ByteArray, 
        val `address`: kotlin.String, 
        val `chainId`: kotlin.ULong, 
        val `blockNumber`: kotlin.ULong?
    ) : Signature() {
        companion object
    }

    data class Passkey(
        val `signature`: kotlin.ByteArray, 
        val `publicKey`: kotlin.ByteArray, 
        val `authenticatorData`: kotlin.ByteArray, 
        val `clientDataJson`: kotlin.ByteArray
    ) : Signature() {
        companion object
    }

    companion object
}
