/*
 * Holds an optional authenticated note as raw bytes.
 */
package uniffi.xmtp_sdk

data class LeaveRequest (
    var authenticatedNote: `kotlin`.ByteArray?
) {
    // Arrays are compared by content, not by reference.
    override fun equals(other: Any?): Boolean =
        other is LeaveRequest && authenticatedNote.contentEquals(other.authenticatedNote)

    /**
     * Hashes the array's contents, so requests that are equal under equals also hash alike.
     */
    override fun hashCode(): Int = authenticatedNote.contentHashCode()
    
    companion object
}
