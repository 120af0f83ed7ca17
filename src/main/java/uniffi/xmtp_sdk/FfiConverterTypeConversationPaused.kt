/*
 * Serializes a ConversationPaused record as its group id bytes followed by its floor string,
 * reading, sizing and writing both fields in that same order.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeConversationPaused: FfiConverterRustBuffer<ConversationPaused> {
    override fun read(buf: ByteBuffer): ConversationPaused {
        return ConversationPaused(
            FfiConverterByteArray.read(buf),
            FfiConverterString.read(buf),
        )
    }

    /**
     * The size is the byte array's encoded size plus the string's; both depend on content length,
     * so it is computed per value.
     */
    override fun allocationSize(value: ConversationPaused) = (
            FfiConverterByteArray.allocationSize(value.groupId) +
            FfiConverterString.allocationSize(value.floor)
    )

    override fun write(value: ConversationPaused, buf: ByteBuffer) {
        FfiConverterByteArray.write(value.groupId, buf)
        FfiConverterString.write(value.floor, buf)
    }
}
