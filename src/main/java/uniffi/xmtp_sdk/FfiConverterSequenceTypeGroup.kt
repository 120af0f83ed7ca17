/*
 * Encodes a list of Group as a 4-byte count followed by each element through
 * FfiConverterTypeGroup; read decodes the count and then that many elements.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterSequenceTypeGroup: FfiConverterRustBuffer<List<Group>> {
    override fun read(buf: ByteBuffer): List<Group> {
        val len = buf.getInt()
        return List<Group>(len) {
            FfiConverterTypeGroup.read(buf)
        }
    }

    override fun allocationSize(value: List<Group>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.sumOf { FfiConverterTypeGroup.allocationSize(it) }
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<Group>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeGroup.write(it, buf)
        }
    }
}
