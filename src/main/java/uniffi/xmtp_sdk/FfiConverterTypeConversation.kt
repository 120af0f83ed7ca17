/*
 * Encodes the Conversation sealed type as a 4-byte tag followed by the payload of the matching
 * variant, either a Group or a Dm. write picks the tag from the variant, and read uses the tag to
 * choose which converter decodes the rest.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeConversation: FfiConverterRustBuffer<Conversation> {
    override fun read(buf: ByteBuffer): Conversation {
        
        // Tag 1 means Group and 2 means Dm; any other value throws, because the remaining bytes
        // could not be decoded.
        return when(buf.getInt()) {
            1 -> Conversation.Group(
                FfiConverterTypeGroup.read(buf),
                )
            2 -> Conversation.Dm(
                FfiConverterTypeDm.read(buf),
                )
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    /**
     * For example, a Dm needs 4 bytes for the tag plus whatever the Dm converter reports for its
     * payload.
     */
    override fun allocationSize(value: Conversation) = when(value) {
        is Conversation.Group -> {
            (
                4UL
                + FfiConverterTypeGroup.allocationSize(value.group)
            )
        }
        is Conversation.Dm -> {
            (
                4UL
                + FfiConverterTypeDm.allocationSize(value.dm)
            )
        }
    }

    override fun write(value: Conversation, buf: ByteBuffer) {
        when(value) {
            is Conversation.Group -> {
                buf.putInt(1)
                FfiConverterTypeGroup.write(value.group, buf)
                Unit
            }
            is Conversation.Dm -> {
                buf.putInt(2)
                FfiConverterTypeDm.write(value.dm, buf)
                Unit
            }
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }
}
