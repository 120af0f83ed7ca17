/*
 * Encodes a list of Int as a 4-byte count followed by each value through FfiConverterInt, and
 * decodes by reading the count and then that many values.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterSequenceInt: FfiConverterRustBuffer<List<Int>> {
    override fun read(buf: ByteBuffer): List<Int> {
        val len = buf.getInt()
        // A negative count makes List throw IllegalArgumentException before any element is read.
        return List<Int>(len) {
            FfiConverterInt.read(buf)
        }
    }

    override fun allocationSize(value: List<Int>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.sumOf { FfiConverterInt.allocationSize(it) }
        return sizeForLength + sizeForItems
    }

    override fun write(
        value: List<Int>,
        buf: ByteBuffer,
    ) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterInt.write(it, buf)
        }
    }
}
