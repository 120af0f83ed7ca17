/*
 * Converts a ReplyContent to and from a RustBuffer as a reference string, an optional inbox id and
 * the reply's encoded content, always in that order. allocationSize sums the three converters'
 * sizes, and it must match what write emits so that a buffer sized from it is filled exactly.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeReplyContent : FfiConverterRustBuffer<ReplyContent> {
    override fun read(buf: ByteBuffer): ReplyContent =
        ReplyContent(
            FfiConverterString.read(buf),
            FfiConverterOptionalTypeInboxId.read(buf),
            FfiConverterTypeEncodedContent.read(buf),
        )

    override fun allocationSize(value: ReplyContent) =
        (
            FfiConverterString.allocationSize(value.reference) +
                FfiConverterOptionalTypeInboxId.allocationSize(value.referenceInboxId) +
                FfiConverterTypeEncodedContent.allocationSize(value.content)
        )

    override fun write(
        value: ReplyContent,
        buf: ByteBuffer,
    ) {
        FfiConverterString.write(value.reference, buf)
        FfiConverterOptionalTypeInboxId.write(value.referenceInboxId, buf)
        FfiConverterTypeEncodedContent.write(value.content, buf)
    }
}
