/*
 * Encodes a nullable Credential as a flag byte, 0 for null and 1 for present, followed by the
 * value through FfiConverterTypeCredential only when it is present.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterOptionalTypeCredential: FfiConverterRustBuffer<Credential?> {
    override fun read(buf: ByteBuffer): Credential? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeCredential.read(buf)
    }

    override fun allocationSize(value: Credential?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeCredential.allocationSize(value)
        }
    }

    override fun write(value: Credential?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeCredential.write(value, buf)
        }
    }
}
