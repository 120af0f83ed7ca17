/*
 * Encodes a list of MetadataFieldRef as a 4-byte count followed by each element through
 * FfiConverterTypeMetadataFieldRef; read decodes the count and then that many elements.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterSequenceTypeMetadataFieldRef: FfiConverterRustBuffer<List<MetadataFieldRef>> {
    override fun read(buf: ByteBuffer): List<MetadataFieldRef> {
        val len = buf.getInt()
        return List<MetadataFieldRef>(len) {
            FfiConverterTypeMetadataFieldRef.read(buf)
        }
    }

    override fun allocationSize(value: List<MetadataFieldRef>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.sumOf { FfiConverterTypeMetadataFieldRef.allocationSize(it) }
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<MetadataFieldRef>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeMetadataFieldRef.write(it, buf)
        }
    }
}
