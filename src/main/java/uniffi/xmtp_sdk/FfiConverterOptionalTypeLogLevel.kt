/*
 * Encodes a nullable LogLevel as a flag byte, 0 for null and 1 for present, followed by the value
 * through FfiConverterTypeLogLevel only when it is present.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterOptionalTypeLogLevel: FfiConverterRustBuffer<LogLevel?> {
    override fun read(buf: ByteBuffer): LogLevel? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeLogLevel.read(buf)
    }

    override fun allocationSize(value: LogLevel?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeLogLevel.allocationSize(value)
        }
    }

    override fun write(value: LogLevel?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeLogLevel.write(value, buf)
        }
    }
}
