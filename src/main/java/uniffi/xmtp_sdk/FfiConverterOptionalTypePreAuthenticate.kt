/*
 * Encodes a nullable PreAuthenticate as a flag byte, 0 for null and 1 for present, followed by the
 * value through FfiConverterTypePreAuthenticate only when it is present.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterOptionalTypePreAuthenticate: FfiConverterRustBuffer<PreAuthenticate?> {
    override fun read(buf: ByteBuffer): PreAuthenticate? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypePreAuthenticate.read(buf)
    }

    override fun allocationSize(value: PreAuthenticate?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypePreAuthenticate.allocationSize(value)
        }
    }

    override fun write(value: PreAuthenticate?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypePreAuthenticate.write(value, buf)
        }
    }
}
