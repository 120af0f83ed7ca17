/*
 * Encodes a list of ArchiveElement as a 4-byte count followed by each element through
 * FfiConverterTypeArchiveElement. read reverses this, consuming the buffer in element order.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeArchiveElement: FfiConverterRustBuffer<List<ArchiveElement>> {
    override fun read(buf: ByteBuffer): List<ArchiveElement> {
        val len = buf.getInt()
        return List<ArchiveElement>(len) {
            FfiConverterTypeArchiveElement.read(buf)
        }
    }

    /**
     * An empty list needs exactly 4 bytes, because the count is always written.
     */
    override fun allocationSize(value: List<ArchiveElement>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.sumOf { FfiConverterTypeArchiveElement.allocationSize(it) }
        return sizeForLength + sizeForItems
    }

    override fun write(
        value: List<ArchiveElement>,
        buf: ByteBuffer,
    ) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeArchiveElement.write(it, buf)
        }
    }
}
