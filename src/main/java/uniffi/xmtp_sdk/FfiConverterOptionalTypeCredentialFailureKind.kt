/*
 * Encodes a nullable CredentialFailureKind as a flag byte, 0 for null and 1 for present, followed
 * by the value through FfiConverterTypeCredentialFailureKind only when it is present.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterOptionalTypeCredentialFailureKind: FfiConverterRustBuffer<CredentialFailureKind?> {
    override fun read(buf: ByteBuffer): CredentialFailureKind? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeCredentialFailureKind.read(buf)
    }

    override fun allocationSize(value: CredentialFailureKind?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeCredentialFailureKind.allocationSize(value)
        }
    }

    override fun write(value: CredentialFailureKind?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeCredentialFailureKind.write(value, buf)
        }
    }
}
