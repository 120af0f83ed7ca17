/*
 * Encodes a list of MetadataFieldChange as a 4-byte count followed by each element through
 * FfiConverterTypeMetadataFieldChange; read decodes the count and then that many elements.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterSequenceTypeMetadataFieldChange: FfiConverterRustBuffer<List<MetadataFieldChange>> {
    override fun read(buf: ByteBuffer): List<MetadataFieldChange> {
        val len = buf.getInt()
        return List<MetadataFieldChange>(len) {
            FfiConverterTypeMetadataFieldChange.read(buf)
        }
    }

    override fun allocationSize(value: List<MetadataFieldChange>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.sumOf { FfiConverterTypeMetadataFieldChange.allocationSize(it) }
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<MetadataFieldChange>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeMetadataFieldChange.write(it, buf)
        }
    }
}
