/*
 * Encodes a nullable MessageHistoryPosition as a flag byte, 0 for null and 1 for present, followed
 * by the value through FfiConverterTypeMessageHistoryPosition only when it is present.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterOptionalTypeMessageHistoryPosition: FfiConverterRustBuffer<MessageHistoryPosition?> {
    override fun read(buf: ByteBuffer): MessageHistoryPosition? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeMessageHistoryPosition.read(buf)
    }

    override fun allocationSize(value: MessageHistoryPosition?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeMessageHistoryPosition.allocationSize(value)
        }
    }

    override fun write(value: MessageHistoryPosition?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeMessageHistoryPosition.write(value, buf)
        }
    }
}
