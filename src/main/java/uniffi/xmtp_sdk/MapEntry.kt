/*
 * Pairs one FieldKey with one FieldValue as a mutable entry.
 */
package uniffi.xmtp_sdk

/**
 * One `(key → value)` pair.
 */
data class MapEntry (
    var key: FieldKey, 
    var value: FieldValue
) {
    companion object
}
