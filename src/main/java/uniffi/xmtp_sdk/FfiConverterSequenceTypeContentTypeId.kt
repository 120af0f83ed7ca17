/*
 * Encodes a list of ContentTypeId as a 4-byte count followed by each id through
 * FfiConverterTypeContentTypeId. read reads the count, then that many ids in order.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeContentTypeId: FfiConverterRustBuffer<List<ContentTypeId>> {
    override fun read(buf: ByteBuffer): List<ContentTypeId> {
        val len = buf.getInt()
        return List<ContentTypeId>(len) {
            FfiConverterTypeContentTypeId.read(buf)
        }
    }

    override fun allocationSize(value: List<ContentTypeId>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.sumOf { FfiConverterTypeContentTypeId.allocationSize(it) }
        return sizeForLength + sizeForItems
    }

    override fun write(
        value: List<ContentTypeId>,
        buf: ByteBuffer,
    ) {
        // value.size is stored as a signed Int, which is the same form that read takes back with
        // getInt.
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeContentTypeId.write(it, buf)
        }
    }
}
