/*
 * Stores DeliveryStatus as a fixed 4-byte Int, writing ordinal + 1 so the first entry is 1. read
 * subtracts one, and 0 or a value beyond the last entry raises a RuntimeException.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeDeliveryStatus: FfiConverterRustBuffer<DeliveryStatus> {
    override fun read(buf: ByteBuffer) = try {
        DeliveryStatus.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: DeliveryStatus) = 4UL

    override fun write(value: DeliveryStatus, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
