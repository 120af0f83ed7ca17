/*
 * Serializes StorageOptions as a struct with no tag of its own. Its fields are written back to
 * back: location, optional label, optional encryption key bytes, optional pool options, and the
 * single-connection flag. No length or field markers are written, so read relies entirely on
 * matching write's order. allocationSize is simply the sum of the five field sizes.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeStorageOptions: FfiConverterRustBuffer<StorageOptions> {
    override fun read(buf: ByteBuffer): StorageOptions {
        return StorageOptions(
            FfiConverterTypeStorageLocation.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalByteArray.read(buf),
            FfiConverterOptionalTypeStoragePoolOptions.read(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    override fun allocationSize(value: StorageOptions) = (
            FfiConverterTypeStorageLocation.allocationSize(value.`location`)
            + FfiConverterOptionalString.allocationSize(value.`label`)
            + FfiConverterOptionalByteArray.allocationSize(value.`encryptionKey`)
            + FfiConverterOptionalTypeStoragePoolOptions.allocationSize(value.`pool`)
            + FfiConverterBoolean.allocationSize(value.`singleConnection`)
    )

    override fun write(value: StorageOptions, buf: ByteBuffer) {
        FfiConverterTypeStorageLocation.write(value.`location`, buf)
        FfiConverterOptionalString.write(value.`label`, buf)
        FfiConverterOptionalByteArray.write(value.`encryptionKey`, buf)
        FfiConverterOptionalTypeStoragePoolOptions.write(value.`pool`, buf)
        FfiConverterBoolean.write(value.`singleConnection`, buf)
    }
}
