/*
 * Identifies a group by its raw id bytes.
 */
package uniffi.xmtp_sdk

data class GroupRef (
    var groupId: ByteArray
) {
    // Arrays are compared by content, not by reference
    override fun equals(other: Any?): Boolean =
        other is GroupRef && groupId.contentEquals(other.groupId)

    /**
     * Hashing by content keeps equal ids consistent with equals in hash-based collections.
     */
    override fun hashCode(): Int = groupId.contentHashCode()

    companion object
}
