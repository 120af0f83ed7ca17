/*
 * Encodes a nullable ConversationKind as a flag byte, 0 for null and 1 for present, followed by
 * the value through FfiConverterTypeConversationKind only when it is present.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterOptionalTypeConversationKind: FfiConverterRustBuffer<ConversationKind?> {
    override fun read(buf: ByteBuffer): ConversationKind? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeConversationKind.read(buf)
    }

    override fun allocationSize(value: ConversationKind?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeConversationKind.allocationSize(value)
        }
    }

    override fun write(value: ConversationKind?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeConversationKind.write(value, buf)
        }
    }
}
