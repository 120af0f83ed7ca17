/*
 * Pairs a field reference with a value that may be null.
 */
package uniffi.xmtp_sdk

/**
 * One fully qualified field and its current value.
 */
data class MetadataFieldValue(
    var `field`: MetadataFieldRef, 
    /**
     * State value.
     */
    var `value`: MetadataValue?) {
    companion object
}
