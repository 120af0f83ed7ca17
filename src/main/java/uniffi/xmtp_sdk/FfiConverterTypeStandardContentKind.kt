/*
 * Encodes each StandardContentKind constant as a 4-byte Int equal to its ordinal plus one. read
 * subtracts one and indexes values(), so tag 0 or any tag that is too large throws
 * RuntimeException.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeStandardContentKind: FfiConverterRustBuffer<StandardContentKind> {
    override fun read(buf: ByteBuffer) = try {
        StandardContentKind.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: StandardContentKind) = 4UL

    override fun write(value: StandardContentKind, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
