/*
 * Holds a field reference with a non-null value, so unlike UserFieldUpdate it cannot express
 * clearing.
 */
package uniffi.xmtp_sdk

/**
 * A value of a metadata field keyed by name (for user rows).
 */
data class UserFieldValue(
    var `field`: MetadataFieldRef, var `value`: FieldValue
) {
    companion object
}
