/*
 * Serializes MetadataFieldChange as fieldName, then oldValue, then newValue, each through the
 * string or optional-string converter, so either value may be absent. read, write and
 * allocationSize must list the three fields in this same order, and the size is their sum.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeMetadataFieldChange: FfiConverterRustBuffer<MetadataFieldChange> {
    override fun read(buf: ByteBuffer): MetadataFieldChange {
        return MetadataFieldChange(
            FfiConverterString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
        )
    }

    override fun allocationSize(value: MetadataFieldChange): ULong {
        return (
            FfiConverterString.allocationSize(value.`fieldName`)
            + FfiConverterOptionalString.allocationSize(value.`oldValue`)
            + FfiConverterOptionalString.allocationSize(value.`newValue`)
        )
    }

    override fun write(value: MetadataFieldChange, buf: ByteBuffer) {
        FfiConverterString.write(value.`fieldName`, buf)
        FfiConverterOptionalString.write(value.`oldValue`, buf)
        FfiConverterOptionalString.write(value.`newValue`, buf)
    }
}
