/*
 * Encodes List<MetadataFieldRef>? as a presence flag followed by the sequence bytes. An empty list
 * (flag 1 plus sequence) therefore stays distinct from null (flag 0 only).
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterOptionalSequenceTypeMetadataFieldRef: FfiConverterRustBuffer<List<MetadataFieldRef>?> {
    override fun allocationSize(value: List<MetadataFieldRef>?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterSequenceTypeMetadataFieldRef.allocationSize(value)
        }
    }

    override fun read(buf: ByteBuffer): List<MetadataFieldRef>? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterSequenceTypeMetadataFieldRef.read(buf)
    }

    /**
     * allocationSize mirrors this branch, so both must change together if the layout changes.
     */
    override fun write(value: List<MetadataFieldRef>?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterSequenceTypeMetadataFieldRef.write(value, buf)
        }
    }
}
