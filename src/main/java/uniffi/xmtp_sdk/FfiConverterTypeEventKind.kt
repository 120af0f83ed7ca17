/*
 * Writes EventKind as a 4-byte Int of ordinal plus one. read subtracts one and throws
 * RuntimeException for 0 or an Int past the last constant.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeEventKind : FfiConverterRustBuffer<EventKind> {
    override fun read(buf: ByteBuffer) = try {
        EventKind.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: EventKind) = 4UL

    override fun write(value: EventKind, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
