/*
 * Passes a UShort as a signed Short with the same bits, using 2 bytes in a buffer.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterUShort : FfiConverter<UShort, Short> {
    /**
     * This is a bit reinterpretation: a Short of -1 lifts to 65535, and 65535 lowers back to -1.
     */
    override fun lift(value: Short): UShort = value.toUShort()

    override fun read(buf: ByteBuffer): UShort = lift(buf.short)

    override fun lower(value: UShort): Short = value.toShort()

    override fun allocationSize(value: UShort) = 2UL

    override fun write(
        value: UShort,
        buf: ByteBuffer,
    ) {
        buf.putShort(value.toShort())
    }
}
