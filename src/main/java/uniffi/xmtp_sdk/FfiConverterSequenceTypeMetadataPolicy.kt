/*
 * Encodes a list of MetadataPolicy as a 4-byte count followed by each element through
 * FfiConverterTypeMetadataPolicy; read decodes the count and then that many elements.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterSequenceTypeMetadataPolicy: FfiConverterRustBuffer<List<MetadataPolicy>> {
    override fun read(buf: ByteBuffer): List<MetadataPolicy> {
        val len = buf.getInt()
        return List<MetadataPolicy>(len) {
            FfiConverterTypeMetadataPolicy.read(buf)
        }
    }

    override fun allocationSize(value: List<MetadataPolicy>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.sumOf { FfiConverterTypeMetadataPolicy.allocationSize(it) }
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<MetadataPolicy>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeMetadataPolicy.write(it, buf)
        }
    }
}
