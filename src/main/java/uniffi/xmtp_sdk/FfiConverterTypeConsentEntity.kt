/*
 * Encodes a consent target as a tagged union: tag 1 marks a conversation id and tag 2 an inbox id,
 * and either tag is followed by one string. Only the tag tells the two ids apart, because both
 * payloads use the same string encoding.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeConsentEntity : FfiConverterRustBuffer<ConsentEntity> {
    override fun read(buf: ByteBuffer): ConsentEntity {
        // Tags other than 1 and 2 throw rather than pick a variant.
        return when (buf.getInt()) {
            1 -> ConsentEntity.Conversation(
                FfiConverterString.read(buf),
            )
            2 -> ConsentEntity.Inbox(
                FfiConverterString.read(buf),
            )
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    override fun allocationSize(value: ConsentEntity) = when (value) {
        is ConsentEntity.Conversation -> (
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            4UL + FfiConverterString.allocationSize(value.conversationId)
        )
        is ConsentEntity.Inbox -> (
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            4UL + FfiConverterString.allocationSize(value.inboxId)
        )
    }

    override fun write(value: ConsentEntity, buf: ByteBuffer) {
        when (value) {
            is ConsentEntity.Conversation -> {
                // The tag numbers here must match the read branches, or conversation and inbox ids
                // would be swapped on the way back.
                buf.putInt(1)
                FfiConverterString.write(value.conversationId, buf)
                Unit
            }
            is ConsentEntity.Inbox -> {
                buf.putInt(2)
                FfiConverterString.write(value.inboxId, buf)
                Unit
            }
        }
    }
}
