/*
 * Pairs a group id byte array with the names of changed entries, and overrides equality and
 * hashing so that ids are compared by their bytes.
 */
package uniffi.xmtp_sdk

import java.util.Arrays

data class MetadataChanged (
    var `groupId`: ByteArray,
    var `changed`: List<String>
) {
    // Compares the group id by content rather than by array reference
    override fun equals(other: Any?): Boolean {
        if (other !is MetadataChanged) {
            return false
        }
        return Arrays.equals(groupId, other.groupId) && changed == other.changed
    }

    /**
     * Combines the id's content hash with the list hash, e.g. 2 and 5 give 2*31+5 = 67; mutating
     * either var changes it.
     */
    override fun hashCode(): Int = Arrays.hashCode(groupId) * 31 + changed.hashCode()

    companion object
}
