/*
 * Carries no data, so all instances are equal and share one class-based hash.
 */
package uniffi.xmtp_sdk

class HmacKeysUpdated {
    override fun equals(other: Any?): Boolean {
        if (other !is HmacKeysUpdated) return false

        return true
    }

    override fun hashCode(): Int = this::class.java.hashCode()

    companion object
}
