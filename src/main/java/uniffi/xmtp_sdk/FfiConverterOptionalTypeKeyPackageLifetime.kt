/*
 * Encodes a nullable KeyPackageLifetime as a flag byte, 0 for null and 1 for present, followed by
 * the value through FfiConverterTypeKeyPackageLifetime only when it is present.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterOptionalTypeKeyPackageLifetime: FfiConverterRustBuffer<KeyPackageLifetime?> {
    override fun read(buf: ByteBuffer): KeyPackageLifetime? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeKeyPackageLifetime.read(buf)
    }

    override fun allocationSize(value: KeyPackageLifetime?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeKeyPackageLifetime.allocationSize(value)
        }
    }

    override fun write(value: KeyPackageLifetime?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeKeyPackageLifetime.write(value, buf)
        }
    }
}
