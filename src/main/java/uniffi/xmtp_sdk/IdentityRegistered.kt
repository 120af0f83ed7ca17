/*
 * Links an inbox ID to installation key bytes; equality, hashing and printing use the array
 * contents rather than its reference.
 */
package uniffi.xmtp_sdk

data class IdentityRegistered(var inboxId: String, var installationKey: ByteArray) {
    override fun equals(other: Any?): Boolean {
        if (other !is IdentityRegistered) return false
        return inboxId == other.inboxId &&
               installationKey.contentEquals(other.installationKey)
    }

    override fun hashCode(): Int {
        // Computed as the inboxId hash times 31 plus the key content hash, so it agrees with
        // equals.
        return inboxId.hashCode() * 31 + installationKey.contentHashCode()
    }

    override fun toString(): String {
        // Unlike HmacKey, the key bytes are printed in full.
        return "IdentityRegistered(inboxId=$inboxId, installationKey=${installationKey.contentToString()})"
    }

    companion object
}
