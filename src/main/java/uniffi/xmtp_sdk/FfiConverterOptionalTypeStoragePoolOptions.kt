/*
 * Encodes a nullable StoragePoolOptions as a flag byte, 0 for null and 1 for present, followed by
 * the value through FfiConverterTypeStoragePoolOptions only when it is present.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterOptionalTypeStoragePoolOptions: FfiConverterRustBuffer<StoragePoolOptions?> {
    override fun read(buf: ByteBuffer): StoragePoolOptions? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeStoragePoolOptions.read(buf)
    }

    override fun allocationSize(value: StoragePoolOptions?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeStoragePoolOptions.allocationSize(value)
        }
    }

    override fun write(value: StoragePoolOptions?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeStoragePoolOptions.write(value, buf)
        }
    }
}
