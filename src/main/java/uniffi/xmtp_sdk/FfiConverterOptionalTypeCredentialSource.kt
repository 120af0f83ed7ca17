/*
 * Encodes a nullable CredentialSource as a flag byte, 0 for null and 1 for present, followed by
 * the value through FfiConverterTypeCredentialSource only when it is present.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterOptionalTypeCredentialSource: FfiConverterRustBuffer<CredentialSource?> {
    override fun read(buf: ByteBuffer): CredentialSource? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeCredentialSource.read(buf)
    }

    override fun allocationSize(value: CredentialSource?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeCredentialSource.allocationSize(value)
        }
    }

    override fun write(value: CredentialSource?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeCredentialSource.write(value, buf)
        }
    }
}
