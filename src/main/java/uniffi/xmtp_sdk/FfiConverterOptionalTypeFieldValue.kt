/*
 * Encodes a nullable FieldValue as a flag byte, 0 for null and 1 for present, followed by the
 * value through FfiConverterTypeFieldValue only when it is present.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterOptionalTypeFieldValue: FfiConverterRustBuffer<FieldValue?> {
    override fun read(buf: ByteBuffer): FieldValue? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeFieldValue.read(buf)
    }

    override fun allocationSize(value: FieldValue?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeFieldValue.allocationSize(value)
        }
    }

    override fun write(value: FieldValue?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeFieldValue.write(value, buf)
        }
    }
}
