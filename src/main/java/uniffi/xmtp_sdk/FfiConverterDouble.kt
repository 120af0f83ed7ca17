/*
 * Passes a Double unchanged, using 8 bytes in a buffer.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterDouble: FfiConverter<Double, Double> {
    /**
     * Returns the value unchanged, since a Double needs no conversion across the boundary.
     */
    override fun lift(value: Double): Double {
        return value
    }

    override fun read(buf: ByteBuffer): Double {
        return buf.getDouble()
    }

    override fun lower(value: Double): Double {
        return value
    }

    override fun allocationSize(value: Double) = 8UL

    /**
     * Writes 8 bytes, matching allocationSize; lowerIntoRustBuffer makes the buffer big-endian
     * before calling this.
     */
    override fun write(value: Double, buf: ByteBuffer) {
        buf.putDouble(value)
    }
}
