/*
 * One field's name with its nullable old and new text values.
 */
package uniffi.xmtp_sdk

data class MetadataFieldChange (
    var `fieldName`: String,
    var `oldValue`: String?,
    var `newValue`: String?
) {
    companion object
}
