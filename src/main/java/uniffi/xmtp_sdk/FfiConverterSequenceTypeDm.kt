/*
 * Encodes a list of Dm as a 4-byte count followed by each element through FfiConverterTypeDm. read
 * decodes the count first and then that many elements.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeDm: FfiConverterRustBuffer<List<Dm>> {
    override fun read(buf: ByteBuffer): List<Dm> {
        val len = buf.getInt()
        return List<Dm>(len) {
            FfiConverterTypeDm.read(buf)
        }
    }

    override fun allocationSize(value: List<Dm>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.sumOf { FfiConverterTypeDm.allocationSize(it) }
        return sizeForLength + sizeForItems
    }

    override fun write(
        value: List<Dm>,
        buf: ByteBuffer,
    ) {
        // Writing the count before the elements is what lets read know how many elements to
        // decode.
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeDm.write(it, buf)
        }
    }
}
