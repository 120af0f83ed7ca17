/*
 * Closed set of MapMutation variants. The wire tag of each variant (1-based, as
 * FfiConverterTypeMapMutation numbers them) is: 1=Insert, 2=Update, 3=Delete.
 */
package uniffi.xmtp_sdk

sealed class MapMutation {
    data class Insert(
        val `v1`: uniffi.xmtp_sdk.FieldKey, 
        val `v2`: uniffi.xmtp_sdk.FieldValue
    ) : MapMutation() {
        companion object
    }

    data class Update(
        val `v1`: uniffi.xmtp_sdk.FieldKey, 
        val `v2`: uniffi.xmtp_sdk.FieldValue
    ) : MapMutation() {
        companion object
    }

    data class Delete(
        val `v1`: uniffi.xmtp_sdk.FieldKey
    ) : MapMutation() {
        companion object
    }

    companion object
}
