/*
 * Maps a StreamFailureKind to four bytes holding its ordinal plus one and back; reordering the
 * enum constants changes the numbers written for them.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

object FfiConverterTypeStreamFailureKind: FfiConverterRustBuffer<StreamFailureKind> {
    override fun read(buf: ByteBuffer) = try {
        StreamFailureKind.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: StreamFailureKind) = 4UL

    override fun write(value: StreamFailureKind, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
