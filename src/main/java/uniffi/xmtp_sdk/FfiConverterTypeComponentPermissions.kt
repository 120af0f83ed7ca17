/*
 * Encodes the insert, update and delete policies back to back with the same policy converter.
 * Because all three share one type, the buffer alone cannot tell them apart. Their order in read,
 * write and allocationSize is the only thing that keeps each policy in its slot.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeComponentPermissions: FfiConverterRustBuffer<ComponentPermissions> {
    override fun read(buf: ByteBuffer): ComponentPermissions {
        return ComponentPermissions(
            insert = FfiConverterTypeMetadataPolicy.read(buf),
            update = FfiConverterTypeMetadataPolicy.read(buf),
            delete = FfiConverterTypeMetadataPolicy.read(buf),
        )
    }

    override fun allocationSize(value: ComponentPermissions) = (
            FfiConverterTypeMetadataPolicy.allocationSize(value.insert) +
            FfiConverterTypeMetadataPolicy.allocationSize(value.update) +
            FfiConverterTypeMetadataPolicy.allocationSize(value.delete)
    )

    override fun write(value: ComponentPermissions, buf: ByteBuffer) {
            FfiConverterTypeMetadataPolicy.write(value.insert, buf)
            FfiConverterTypeMetadataPolicy.write(value.update, buf)
            FfiConverterTypeMetadataPolicy.write(value.delete, buf)
    }
}
