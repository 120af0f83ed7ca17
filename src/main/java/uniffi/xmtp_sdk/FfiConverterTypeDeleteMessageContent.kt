/*
 * Serializes DeleteMessageContent as its single messageId string. Its encoding and size are
 * therefore exactly those of FfiConverterString for that one field.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeDeleteMessageContent: FfiConverterRustBuffer<DeleteMessageContent> {
    override fun read(buf: ByteBuffer): DeleteMessageContent {
        return DeleteMessageContent(
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: DeleteMessageContent) = (
            FfiConverterString.allocationSize(value.`messageId`)
    )

    override fun write(value: DeleteMessageContent, buf: ByteBuffer) {
            FfiConverterString.write(value.`messageId`, buf)
    }
}
