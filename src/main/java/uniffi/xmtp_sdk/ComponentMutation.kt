/*
 * Closed set of ComponentMutation variants. The wire tag of each variant (1-based, as
 * FfiConverterTypeComponentMutation numbers them) is: 1=Replace, 2=Remove, 3=MapDelta, 4=SetDelta.
 */
package uniffi.xmtp_sdk

sealed class ComponentMutation {
    data class Replace(
        val `v1`: uniffi.xmtp_sdk.FieldValue
    ) : ComponentMutation() {
        companion object
    }

    object Remove : ComponentMutation()

    data class MapDelta(
        val `v1`: List<uniffi.xmtp_sdk.MapMutation>
    ) : ComponentMutation() {
        companion object
    }

    data class SetDelta(
        val `v1`: List<uniffi.xmtp_sdk.SetMutation>
    ) : ComponentMutation() {
        companion object
    }

    companion object
}
