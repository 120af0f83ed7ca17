/*
 * Describes a change to one user metadata field, allowing the value to be cleared rather than set.
 */
package uniffi.xmtp_sdk

/**
 * An update to a user-scoped metadata field.
 */
data class UserFieldUpdate(
    var `field`: MetadataFieldRef

    /**
     * New value; `None` means clear the field.
     */, var `value`: FieldValue?) {
    companion object
}
