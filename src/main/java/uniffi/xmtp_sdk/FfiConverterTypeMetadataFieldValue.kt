/*
 * Serializes MetadataFieldValue as a MetadataFieldRef followed by an optional MetadataValue, so a
 * field can carry no value. The reference is always written and read first, and the size is the
 * sum of the two nested converters' sizes.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeMetadataFieldValue: FfiConverterRustBuffer<MetadataFieldValue> {
    override fun read(buf: ByteBuffer): MetadataFieldValue {
        return MetadataFieldValue(
            FfiConverterTypeMetadataFieldRef.read(buf),
            FfiConverterOptionalTypeMetadataValue.read(buf),
        )
    }

    override fun allocationSize(value: MetadataFieldValue): ULong {
        return (
            FfiConverterTypeMetadataFieldRef.allocationSize(value.`field`)
            + FfiConverterOptionalTypeMetadataValue.allocationSize(value.`value`)
        )
    }

    override fun write(value: MetadataFieldValue, buf: ByteBuffer) {
        FfiConverterTypeMetadataFieldRef.write(value.`field`, buf)
        FfiConverterOptionalTypeMetadataValue.write(value.`value`, buf)
    }
}
