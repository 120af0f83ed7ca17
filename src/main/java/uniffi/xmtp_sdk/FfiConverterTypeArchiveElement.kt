/*
 * Encodes each ArchiveElement constant as a 4-byte Int equal to its ordinal plus one.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeArchiveElement: FfiConverterRustBuffer<ArchiveElement> {
    override fun read(buf: ByteBuffer) = try {
        ArchiveElement.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: ArchiveElement) = 4UL

    override fun write(value: ArchiveElement, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
