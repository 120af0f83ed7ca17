/*
 * Passes a ULong as a signed Long with the same bits, using 8 bytes in a buffer.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

object FfiConverterULong : FfiConverter<ULong, Long> {
    /**
     * This is a bit reinterpretation, so a Long of -1 lifts to 18446744073709551615.
     */
    override fun lift(value: Long): ULong = value.toULong()

    override fun read(buf: ByteBuffer): ULong = lift(buf.getLong())

    override fun lower(value: ULong): Long = value.toLong()

    override fun allocationSize(value: ULong) = 8UL

    override fun write(
        value: ULong,
        buf: ByteBuffer,
    ) {
        buf.putLong(value.toLong())
    }
}
