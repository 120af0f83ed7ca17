/*
 * Encodes a list of byte arrays as a 4-byte element count, then each array as written by
 * FfiConverterByteArray. read takes the count first and then decodes that many arrays in order.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterSequenceByteArray: FfiConverterRustBuffer<List<ByteArray>> {
    override fun read(buf: ByteBuffer): List<ByteArray> {
        val len = buf.getInt()
        return List<ByteArray>(len) {
            FfiConverterByteArray.read(buf)
        }
    }

    override fun allocationSize(value: List<ByteArray>): ULong {
        // The 4 bytes match the Int that write stores with putInt.
        val sizeForLength = 4UL
        val sizeForItems = value.sumOf { FfiConverterByteArray.allocationSize(it) }
        return sizeForLength + sizeForItems
    }

    override fun write(
        value: List<ByteArray>,
        buf: ByteBuffer,
    ) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterByteArray.write(it, buf)
        }
    }
}
