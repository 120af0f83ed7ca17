/*
 * Serializes MetadataFieldRef as its componentId, an unsigned short, followed by an optional name.
 * read, write and allocationSize share that order, and the total size is the two parts added
 * together.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeMetadataFieldRef: FfiConverterRustBuffer<MetadataFieldRef> {
    override fun read(buf: ByteBuffer): MetadataFieldRef {
        return MetadataFieldRef(
            FfiConverterUShort.read(buf),
            FfiConverterOptionalString.read(buf),
        )
    }

    override fun allocationSize(value: MetadataFieldRef): ULong {
        return (
            FfiConverterUShort.allocationSize(value.`componentId`)
            + FfiConverterOptionalString.allocationSize(value.`name`)
        )
    }

    override fun write(value: MetadataFieldRef, buf: ByteBuffer) {
        FfiConverterUShort.write(value.`componentId`, buf)
        FfiConverterOptionalString.write(value.`name`, buf)
    }
}
