/*
 * Encodes a list of ApplicationComponentDefinition as a 4-byte count followed by each element
 * written by FfiConverterTypeApplicationComponentDefinition. Reading takes the count and then
 * decodes that many elements, so the buffer must be positioned at the count.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeApplicationComponentDefinition: FfiConverterRustBuffer<List<ApplicationComponentDefinition>> {
    override fun read(buf: ByteBuffer): List<ApplicationComponentDefinition> {
        val len = buf.getInt()
        return List<ApplicationComponentDefinition>(len) {
            FfiConverterTypeApplicationComponentDefinition.read(buf)
        }
    }

    override fun allocationSize(value: List<ApplicationComponentDefinition>): ULong {
        val sizeForLength = 4UL
        // The total is the sum of each element's own size, so elements of different sizes are
        // counted exactly.
        val sizeForItems = value.sumOf { FfiConverterTypeApplicationComponentDefinition.allocationSize(it) }
        return sizeForLength + sizeForItems
    }

    override fun write(
        value: List<ApplicationComponentDefinition>,
        buf: ByteBuffer,
    ) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeApplicationComponentDefinition.write(it, buf)
        }
    }
}
