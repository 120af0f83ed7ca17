/*
 * Encodes a nullable OtelOptions as a flag byte, 0 for null and 1 for present, followed by the
 * value through FfiConverterTypeOtelOptions only when it is present.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterOptionalTypeOtelOptions: FfiConverterRustBuffer<OtelOptions?> {
    override fun read(buf: ByteBuffer): OtelOptions? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeOtelOptions.read(buf)
    }

    override fun allocationSize(value: OtelOptions?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeOtelOptions.allocationSize(value)
        }
    }

    override fun write(value: OtelOptions?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeOtelOptions.write(value, buf)
        }
    }
}
