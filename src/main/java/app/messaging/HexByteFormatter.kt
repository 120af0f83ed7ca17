/*
 * Formats one byte as two lowercase hex digits: 10 gives "0a", -1 gives "ff".
 */
package app.messaging

private object HexByteFormatter : (Byte) -> CharSequence {
    override fun invoke(it: Byte): CharSequence =
        java.lang.String.format("%02x", it)
}
