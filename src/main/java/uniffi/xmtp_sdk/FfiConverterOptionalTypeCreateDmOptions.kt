/*
 * Encodes a nullable CreateDmOptions as a flag byte, 0 for null and 1 for present, followed by the
 * value through FfiConverterTypeCreateDmOptions only when it is present.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterOptionalTypeCreateDmOptions: FfiConverterRustBuffer<CreateDmOptions?> {
    override fun read(buf: ByteBuffer): CreateDmOptions? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeCreateDmOptions.read(buf)
    }

    override fun allocationSize(value: CreateDmOptions?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeCreateDmOptions.allocationSize(value)
        }
    }

    override fun write(value: CreateDmOptions?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeCreateDmOptions.write(value, buf)
        }
    }
}
