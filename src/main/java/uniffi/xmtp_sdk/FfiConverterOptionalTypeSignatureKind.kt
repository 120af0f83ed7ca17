/*
 * Encodes a nullable SignatureKind as a flag byte, 0 for null and 1 for present, followed by the
 * value through FfiConverterTypeSignatureKind only when it is present.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterOptionalTypeSignatureKind: FfiConverterRustBuffer<SignatureKind?> {
    override fun read(buf: ByteBuffer): SignatureKind? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeSignatureKind.read(buf)
    }

    override fun allocationSize(value: SignatureKind?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeSignatureKind.allocationSize(value)
        }
    }

    override fun write(value: SignatureKind?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeSignatureKind.write(value, buf)
        }
    }
}
