/*
 * Encodes a list of FieldKey as a 4-byte count followed by each element through
 * FfiConverterTypeFieldKey; read decodes the count and then that many elements.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterSequenceTypeFieldKey: FfiConverterRustBuffer<List<FieldKey>> {
    override fun read(buf: ByteBuffer): List<FieldKey> {
        val len = buf.getInt()
        return List<FieldKey>(len) {
            FfiConverterTypeFieldKey.read(buf)
        }
    }

    override fun allocationSize(value: List<FieldKey>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.sumOf { FfiConverterTypeFieldKey.allocationSize(it) }
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<FieldKey>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeFieldKey.write(it, buf)
        }
    }
}
