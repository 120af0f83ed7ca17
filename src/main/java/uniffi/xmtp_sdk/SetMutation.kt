/*
 * Closed set of SetMutation variants. The wire tag of each variant (1-based, as
 * FfiConverterTypeSetMutation numbers them) is: 1=Insert, 2=Delete, 3=DeleteByHash.
 */
package uniffi.xmtp_sdk

sealed class SetMutation {
    data class Insert(
        val `v1`: uniffi.xmtp_sdk.FieldKey
    ) : SetMutation() {
        companion object
    }

    data class Delete(
        val `v1`: uniffi.xmtp_sdk.FieldKey
    ) : SetMutation() {
        companion object
    }

    data class DeleteByHash(
        val `v1`: kotlin.ByteArray
    ) : SetMutation() {
        companion object
    }

    companion object
}
