/*
 * Converts byte arrays and nested lists of them into RLP bytes. encode dispatches on the item's
 * type and recurses into list elements. Both branches then prefix their payload through
 * encodeLength, which relies on toMinimalBytes for long lengths.
 */
package app.signing

import java.math.BigInteger

/**
 * Minimal RLP encoder for byte arrays and (nested) lists of them.
 */
object RlpEncoder {

    /**
     * A length under 56 fits in the prefix byte itself; for example, a 3-byte array gets the
     * prefix 0x80+3 = 0x83.
     */
    private fun encodeLength(offset: Int, length: Int): ByteArray = if (length < 56) {
        byteArrayOf(((offset + length) and 0xFF).toByte())
    } else {
        // For a length of 300, the length bytes are 0x01 0x2C, so the prefix is 0x80+55+2 = 0xB9.
        val lengthBytes = toMinimalBytes(length.toBigInteger())
        val prefix = ((offset + 55 + lengthBytes.size) and 0xFF).toByte()
        byteArrayOf(prefix) + lengthBytes
    }

    /** Encodes a byte-array or list-of-byte-arrays. No strings allowed here. */
    fun encode(item: Any): ByteArray = when (item) {
        is ByteArray -> {
            // A single byte below 0x80 is its own encoding, with no prefix.
            if (item.size == 1 && (item[0].toInt() and 0xFF) < 0x80) item
            else encodeLength(0x80, item.size) + item
        }
        is List<*> -> {
            // A null element throws at !!.
            val payload = item.fold(ByteArray(0)) { acc, e -> acc + encode(e!!) }
            encodeLength(0xC0, payload.size) + payload
        }
        else -> throw IllegalArgumentException("rlp: $item")
    }

    fun toMinimalBytes(n: BigInteger): ByteArray {
        // Zero becomes an empty array, so encode gives 0x80 for it.
        if (n.signum() == 0) return ByteArray(0)
        // BigInteger.toByteArray may emit a leading zero sign byte; drop it.
        val raw = n.toByteArray()
        return if (raw[0] == 0.toByte()) raw.copyOfRange(1, raw.size) else raw
    }
}
