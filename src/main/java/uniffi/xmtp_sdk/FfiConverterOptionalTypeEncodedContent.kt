/*
 * Encodes a nullable EncodedContent as a flag byte, 0 for null and 1 for present, followed by the
 * value through FfiConverterTypeEncodedContent only when it is present.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterOptionalTypeEncodedContent: FfiConverterRustBuffer<EncodedContent?> {
    override fun read(buf: ByteBuffer): EncodedContent? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeEncodedContent.read(buf)
    }

    override fun allocationSize(value: EncodedContent?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeEncodedContent.allocationSize(value)
        }
    }

    override fun write(value: EncodedContent?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeEncodedContent.write(value, buf)
        }
    }
}
