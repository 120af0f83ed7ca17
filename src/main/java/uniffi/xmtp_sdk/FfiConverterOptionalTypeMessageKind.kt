/*
 * Encodes a nullable MessageKind as a flag byte, 0 for null and 1 for present, followed by the
 * value through FfiConverterTypeMessageKind only when it is present.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterOptionalTypeMessageKind: FfiConverterRustBuffer<MessageKind?> {
    override fun read(buf: ByteBuffer): MessageKind? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeMessageKind.read(buf)
    }

    override fun allocationSize(value: MessageKind?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeMessageKind.allocationSize(value)
        }
    }

    override fun write(value: MessageKind?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeMessageKind.write(value, buf)
        }
    }
}
