/*
 * Serializes MetadataFieldDescriptor by chaining four converters in a fixed order: the field
 * reference, its component type, its permissions and the isUserField flag. Each nested converter
 * advances the shared buffer, so read consumes exactly what write produced only while the order is
 * the same in all three methods.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeMetadataFieldDescriptor: FfiConverterRustBuffer<MetadataFieldDescriptor> {
    override fun read(buf: ByteBuffer): MetadataFieldDescriptor {
        return MetadataFieldDescriptor(
            FfiConverterTypeMetadataFieldRef.read(buf),
            FfiConverterTypeMetadataComponentType.read(buf),
            FfiConverterTypeComponentPermissions.read(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    /**
     * The size is the plain sum of the four parts, with no extra tag for the record itself.
     */
    override fun allocationSize(value: MetadataFieldDescriptor): ULong {
        return (
            FfiConverterTypeMetadataFieldRef.allocationSize(value.`field`)
            + FfiConverterTypeMetadataComponentType.allocationSize(value.`componentType`)
            + FfiConverterTypeComponentPermissions.allocationSize(value.`permissions`)
            + FfiConverterBoolean.allocationSize(value.`isUserField`)
        )
    }

    override fun write(value: MetadataFieldDescriptor, buf: ByteBuffer) {
        FfiConverterTypeMetadataFieldRef.write(value.`field`, buf)
        FfiConverterTypeMetadataComponentType.write(value.`componentType`, buf)
        FfiConverterTypeComponentPermissions.write(value.`permissions`, buf)
        FfiConverterBoolean.write(value.`isUserField`, buf)
    }
}
