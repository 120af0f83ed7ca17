/*
 * Pairs key bytes with an epoch; equality and hashing use the array contents, since data class
 * defaults compare arrays by reference, and toString hides the bytes.
 */
package uniffi.xmtp_sdk

data class HmacKey(var `key`: ByteArray, var epoch: Long) {
    override fun equals(other: Any?): Boolean {
        if (other !is HmacKey) return false
        return `key`.contentEquals(other.`key`) &&
               epoch == other.epoch
    }

    override fun hashCode(): Int {
        return `key`.contentHashCode() * 31 + epoch.hashCode()
    }

    override fun toString(): String {
        return "HmacKey(key=<redacted>, epoch=$epoch)"
    }

    companion object
}
