/*
 * Pairs a numeric component id with an optional field name.
 */
package uniffi.xmtp_sdk

/**
 * Fully qualified state field identity.
 */
data class MetadataFieldRef(
    var `componentId`: kotlin.UShort, var `name`: kotlin.String?) {
    companion object
}
