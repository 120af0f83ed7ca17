/*
 * Derives a key from key material and an info string: HKDF with HMAC-SHA256 (RFC 5869), no salt,
 * 32 bytes. The notes lock's recovery key comes from here.
 */
package app.signing

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

internal object Hkdf {
    fun derive(key: ByteArray, info: String): ByteArray {
        val mac = Mac.getInstance("HmacSHA256")
        // Extract: with no salt, the salt is a block of zeros as long as the hash.
        mac.init(SecretKeySpec(ByteArray(32), "HmacSHA256"))
        val prk = mac.doFinal(key)
        try {
            // Expand: 32 bytes are one block, T(1) = HMAC(prk, info || 0x01).
            mac.init(SecretKeySpec(prk, "HmacSHA256"))
            mac.update(info.toByteArray(Charsets.UTF_8))
            return mac.doFinal(byteArrayOf(1))
        } finally {
            prk.fill(0)
        }
    }
}
