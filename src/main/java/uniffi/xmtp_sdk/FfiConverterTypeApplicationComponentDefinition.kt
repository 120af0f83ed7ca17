/*
 * Serializes ApplicationComponentDefinition as its fields name, componentType, permissions, in that
 * order, with no tag or length of its own; read, allocationSize and write walk the fields in the
 * same order.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeApplicationComponentDefinition: FfiConverterRustBuffer<ApplicationComponentDefinition> {
    override fun read(buf: ByteBuffer): ApplicationComponentDefinition {
        return ApplicationComponentDefinition(
            name = FfiConverterString.read(buf),
            componentType = FfiConverterTypeMetadataComponentType.read(buf),
            permissions = FfiConverterTypeComponentPermissions.read(buf),
        )
    }

    override fun allocationSize(value: ApplicationComponentDefinition): ULong = (
        FfiConverterString.allocationSize(value.`name`) +
        FfiConverterTypeMetadataComponentType.allocationSize(value.`componentType`) +
        FfiConverterTypeComponentPermissions.allocationSize(value.`permissions`)
    )

    override fun write(value: ApplicationComponentDefinition, buf: ByteBuffer) {
        FfiConverterString.write(value.`name`, buf)
        FfiConverterTypeMetadataComponentType.write(value.`componentType`, buf)
        FfiConverterTypeComponentPermissions.write(value.`permissions`, buf)
    }
}
