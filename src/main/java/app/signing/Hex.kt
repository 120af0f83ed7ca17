/*
 * Lower-case hex text for byte arrays, and back: encode writes two digits per byte with no prefix,
 * decode takes either case and an optional 0x and refuses odd lengths and non-hex characters.
 */
package app.signing

object Hex {
    private const val DIGITS = "0123456789abcdef"

    fun encode(bytes: ByteArray): String {
        val out = StringBuilder(bytes.size * 2)
        for (b in bytes) out.append(DIGITS[(b.toInt() shr 4) and 0xf]).append(DIGITS[b.toInt() and 0xf])
        return out.toString()
    }

    fun decode(text: String): ByteArray {
        val clean = text.removePrefix("0x")
        if (clean.length % 2 != 0) throw IllegalArgumentException("not hex: odd length")
        return ByteArray(clean.length / 2) {
            val high = DIGITS.indexOf(clean[2 * it].lowercaseChar())
            val low = DIGITS.indexOf(clean[2 * it + 1].lowercaseChar())
            if (high < 0 || low < 0) throw IllegalArgumentException("not hex")
            ((high shl 4) or low).toByte()
        }
    }
}
