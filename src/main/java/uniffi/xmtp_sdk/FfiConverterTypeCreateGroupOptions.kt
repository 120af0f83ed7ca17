/*
 * Serializes CreateGroupOptions to and from a byte buffer as six fields in a row, each handled by
 * the converter for its own type. read, write and allocationSize must all visit the fields in the
 * same order: permissions, name, imageUrl, description, disappearing, appData. The buffer carries
 * no field names, so a reader knows a field only by its position, and any change to that order has
 * to be made in all three methods at once.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeCreateGroupOptions: FfiConverterRustBuffer<CreateGroupOptions> {
    override fun read(buf: ByteBuffer): CreateGroupOptions {
        return CreateGroupOptions(
            FfiConverterOptionalTypeGroupPermissionMode.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalTypeDisappearingSettings.read(buf),
            FfiConverterOptionalString.read(buf),
        )
    }

    /**
     * The total is the sum of each field's size from the same converter that write uses for it.
     * That way the size always matches what write puts into the buffer.
     */
    override fun allocationSize(value: CreateGroupOptions) = (
            FfiConverterOptionalTypeGroupPermissionMode.allocationSize(value.`permissions`) +
            FfiConverterOptionalString.allocationSize(value.`name`) +
            FfiConverterOptionalString.allocationSize(value.`imageUrl`) +
            FfiConverterOptionalString.allocationSize(value.`description`) +
            FfiConverterOptionalTypeDisappearingSettings.allocationSize(value.`disappearing`) +
            FfiConverterOptionalString.allocationSize(value.`appData`)
    )

    override fun write(value: CreateGroupOptions, buf: ByteBuffer) {
            FfiConverterOptionalTypeGroupPermissionMode.write(value.`permissions`, buf)
            FfiConverterOptionalString.write(value.`name`, buf)
            FfiConverterOptionalString.write(value.`imageUrl`, buf)
            FfiConverterOptionalString.write(value.`description`, buf)
            FfiConverterOptionalTypeDisappearingSettings.write(value.`disappearing`, buf)
            FfiConverterOptionalString.write(value.`appData`, buf)
    }
}
