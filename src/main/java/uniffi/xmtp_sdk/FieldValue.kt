/*
 * Closed set of FieldValue variants. The wire tag of each variant (1-based, as
 * FfiConverterTypeFieldValue numbers them) is: 1=Bytes, 2=String.
 */
package uniffi.xmtp_sdk

sealed class FieldValue {
    data class Bytes(
        val `v1`: kotlin.ByteArray
    ) : FieldValue() {
        companion object
    }

    data class String(
        val `v1`: kotlin.String
    ) : FieldValue() {
        companion object
    }

    companion object
}
