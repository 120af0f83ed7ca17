/*
 * Encodes a nullable ConversationOrder as a flag byte, 0 for null and 1 for present, followed by
 * the value through FfiConverterTypeConversationOrder only when it is present.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterOptionalTypeConversationOrder: FfiConverterRustBuffer<ConversationOrder?> {
    override fun read(buf: ByteBuffer): ConversationOrder? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeConversationOrder.read(buf)
    }

    override fun allocationSize(value: ConversationOrder?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeConversationOrder.allocationSize(value)
        }
    }

    override fun write(value: ConversationOrder?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeConversationOrder.write(value, buf)
        }
    }
}
