/*
 * Serializes StoragePoolOptions as two optional unsigned ints, min then max, with no tag. Both
 * fields use the same converter, so swapping their order in read or write would swap the bounds
 * without raising any error.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeStoragePoolOptions: FfiConverterRustBuffer<StoragePoolOptions> {
    override fun read(buf: ByteBuffer): StoragePoolOptions {
        return StoragePoolOptions(
            FfiConverterOptionalUInt.read(buf),
            FfiConverterOptionalUInt.read(buf),
        )
    }

    override fun allocationSize(value: StoragePoolOptions) = (
            FfiConverterOptionalUInt.allocationSize(value.`min`)
            + FfiConverterOptionalUInt.allocationSize(value.`max`)
    )

    override fun write(value: StoragePoolOptions, buf: ByteBuffer) {
        FfiConverterOptionalUInt.write(value.`min`, buf)
        FfiConverterOptionalUInt.write(value.`max`, buf)
    }
}
