/*
 * Encodes a nullable CreateGroupOptions as a flag byte, 0 for null and 1 for present, followed by
 * the value through FfiConverterTypeCreateGroupOptions only when it is present.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterOptionalTypeCreateGroupOptions: FfiConverterRustBuffer<CreateGroupOptions?> {
    override fun read(buf: ByteBuffer): CreateGroupOptions? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeCreateGroupOptions.read(buf)
    }

    override fun allocationSize(value: CreateGroupOptions?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeCreateGroupOptions.allocationSize(value)
        }
    }

    override fun write(value: CreateGroupOptions?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeCreateGroupOptions.write(value, buf)
        }
    }
}
