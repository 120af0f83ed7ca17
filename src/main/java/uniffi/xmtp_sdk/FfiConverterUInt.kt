/*
 * Passes a UInt as a signed Int with the same bits, using 4 bytes in a buffer.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterUInt : FfiConverter<UInt, Int> {
    /**
     * Bits are reinterpreted rather than range-checked, so -1 lifts to 4294967295.
     */
    override fun lift(value: Int): UInt = value.toUInt()

    override fun read(buf: ByteBuffer): UInt = lift(buf.getInt())

    override fun lower(value: UInt): Int = value.toInt()

    override fun allocationSize(value: UInt) = 4UL

    override fun write(
        value: UInt,
        buf: ByteBuffer,
    ) {
        buf.putInt(value.toInt())
    }
}
