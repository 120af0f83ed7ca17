/*
 * Converts the StandardContent sealed type to and from a byte buffer. Each value is stored as a
 * 4-byte Int tag from 1 to 15, followed by that variant's fields in a fixed order, and each field
 * is handled by its own converter. read switches on the tag and reads the fields back in the same
 * order that write emits them. allocationSize adds 4 bytes for the tag to the sizes of the fields,
 * so a caller can size a buffer before calling write. All three methods must agree on tag numbers
 * and field order, because a mismatch shifts every later byte in the buffer.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeStandardContent: FfiConverterRustBuffer<StandardContent> {
    override fun read(buf: ByteBuffer): StandardContent {
        // The tag is consumed first, which moves the buffer position by 4 bytes, and the payload
        // fields follow directly. A tag outside 1 to 15 throws RuntimeException after the tag has
        // already been consumed.
        return when(buf.getInt()) {
            1 -> StandardContent.Text(
                FfiConverterString.read(buf),
                )
            2 -> StandardContent.Markdown(
                FfiConverterString.read(buf),
                )
            // ReadReceipt has no payload, so only the 4-byte tag is used and it always maps to the
            // same object.
            3 -> StandardContent.ReadReceipt
            // The three fields are read in the order reference string, optional inbox id,
            // reaction. This must match write exactly, because nothing in the stream marks where
            // one field ends and the next begins.
            4 -> StandardContent.Reaction(
                FfiConverterString.read(buf),
                FfiConverterOptionalTypeInboxId.read(buf),
                FfiConverterTypeReaction.read(buf),
                )
            5 -> StandardContent.Attachment(
                FfiConverterTypeAttachment.read(buf),
                )
            6 -> StandardContent.RemoteAttachment(
                FfiConverterTypeRemoteAttachment.read(buf),
                )
            7 -> StandardContent.MultiRemoteAttachment(
                FfiConverterTypeMultiRemoteAttachment.read(buf),
                )
            8 -> StandardContent.TransactionReference(
                FfiConverterTypeTransactionReference.read(buf),
                )
            9 -> StandardContent.WalletSendCalls(
                FfiConverterTypeWalletSendCalls.read(buf),
                )
            10 -> StandardContent.Actions(
                FfiConverterTypeActions.read(buf),
                )
            11 -> StandardContent.Intent(
                FfiConverterTypeIntent.read(buf),
                )
            // Reply starts with the same reference string and optional inbox id as Reaction, but
            // ends with encoded content instead of a reaction, so tag 12 rather than field shape
            // tells the two apart.
            12 -> StandardContent.Reply(
                FfiConverterString.read(buf),
                FfiConverterOptionalTypeInboxId.read(buf),
                FfiConverterTypeEncodedContent.read(buf),
                )
            13 -> StandardContent.GroupUpdated(
                FfiConverterTypeGroupUpdated.read(buf),
                )
            14 -> StandardContent.DeleteMessage(
                FfiConverterString.read(buf),
                )
            15 -> StandardContent.LeaveRequest(
                FfiConverterTypeLeaveRequest.read(buf),
                )
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    /**
     * Size is 4 bytes for the tag plus the size each field converter reports. For example,
     * ReadReceipt needs exactly 4 bytes, while Reaction needs 4 plus the string, optional inbox id
     * and reaction sizes. An undersized result would make write overflow the buffer.
     */
    override fun allocationSize(value: StandardContent) = when(value) {
        is StandardContent.Text -> (
            4UL
            + FfiConverterString.allocationSize(value.v1)
        )
        is StandardContent.Markdown -> (
            4UL
            + FfiConverterString.allocationSize(value.v1)
        )
        is StandardContent.ReadReceipt -> 4UL
        is StandardContent.Reaction -> (
            4UL
            + FfiConverterString.allocationSize(value.`reference`)
            + FfiConverterOptionalTypeInboxId.allocationSize(value.`referenceInboxId`)
            + FfiConverterTypeReaction.allocationSize(value.`reaction`)
        )
        is StandardContent.Attachment -> (
            4UL
            + FfiConverterTypeAttachment.allocationSize(value.v1)
        )
        is StandardContent.RemoteAttachment -> (
            4UL
            + FfiConverterTypeRemoteAttachment.allocationSize(value.v1)
        )
        is StandardContent.MultiRemoteAttachment -> (
            4UL
            + FfiConverterTypeMultiRemoteAttachment.allocationSize(value.v1)
        )
        is StandardContent.TransactionReference -> (
            4UL
            + FfiConverterTypeTransactionReference.allocationSize(value.v1)
        )
        is StandardContent.WalletSendCalls -> (
            4UL
            + FfiConverterTypeWalletSendCalls.allocationSize(value.v1)
        )
        is StandardContent.Actions -> (
            4UL
            + FfiConverterTypeActions.allocationSize(value.v1)
        )
        is StandardContent.Intent -> (
            4UL
            + FfiConverterTypeIntent.allocationSize(value.v1)
        )
        is StandardContent.Reply -> (
            4UL
            + FfiConverterString.allocationSize(value.`reference`)
            + FfiConverterOptionalTypeInboxId.allocationSize(value.`referenceInboxId`)
            + FfiConverterTypeEncodedContent.allocationSize(value.`content`)
        )
        is StandardContent.GroupUpdated -> (
            4UL
            + FfiConverterTypeGroupUpdated.allocationSize(value.v1)
        )
        is StandardContent.DeleteMessage -> (
            4UL
            + FfiConverterString.allocationSize(value.`messageId`)
        )
        is StandardContent.LeaveRequest -> (
            4UL
            + FfiConverterTypeLeaveRequest.allocationSize(value.v1)
        )
    }

    /**
     * write emits the tag and then the fields, so the buffer must have at least allocationSize
     * bytes remaining. Otherwise ByteBuffer.putInt or a field converter throws
     * BufferOverflowException.
     */
    override fun write(value: StandardContent, buf: ByteBuffer) {
        // The trailing .let { } turns this when into an expression. The compiler then requires a
        // branch for every StandardContent subclass, so adding a variant without a write branch
        // fails to compile.
        when(value) {
            is StandardContent.Text -> {
                buf.putInt(1)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is StandardContent.Markdown -> {
                buf.putInt(2)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is StandardContent.ReadReceipt -> {
                // Only the tag is written for ReadReceipt, matching the 4 bytes that
                // allocationSize reports and the payload-free read branch.
                buf.putInt(3)
                Unit
            }
            is StandardContent.Reaction -> {
                // The tag 4 and the order reference, inbox id, reaction here mirror the read
                // branch for Reaction.
                buf.putInt(4)
                FfiConverterString.write(value.`reference`, buf)
                FfiConverterOptionalTypeInboxId.write(value.`referenceInboxId`, buf)
                FfiConverterTypeReaction.write(value.`reaction`, buf)
                Unit
            }
            is StandardContent.Attachment -> {
                buf.putInt(5)
                FfiConverterTypeAttachment.write(value.v1, buf)
                Unit
            }
            is StandardContent.RemoteAttachment -> {
                buf.putInt(6)
                FfiConverterTypeRemoteAttachment.write(value.v1, buf)
                Unit
            }
            is StandardContent.MultiRemoteAttachment -> {
                buf.putInt(7)
                FfiConverterTypeMultiRemoteAttachment.write(value.v1, buf)
                Unit
            }
            is StandardContent.TransactionReference -> {
                buf.putInt(8)
                FfiConverterTypeTransactionReference.write(value.v1, buf)
                Unit
            }
            is StandardContent.WalletSendCalls -> {
                buf.putInt(9)
                FfiConverterTypeWalletSendCalls.write(value.v1, buf)
                Unit
            }
            is StandardContent.Actions -> {
                buf.putInt(10)
                FfiConverterTypeActions.write(value.v1, buf)
                Unit
            }
            is StandardContent.Intent -> {
                buf.putInt(11)
                FfiConverterTypeIntent.write(value.v1, buf)
                Unit
            }
            is StandardContent.Reply -> {
                // The tag 12 and the order reference, inbox id, content here mirror the read
                // branch for Reply.
                buf.putInt(12)
                FfiConverterString.write(value.`reference`, buf)
                FfiConverterOptionalTypeInboxId.write(value.`referenceInboxId`, buf)
                FfiConverterTypeEncodedContent.write(value.`content`, buf)
                Unit
            }
            is StandardContent.GroupUpdated -> {
                buf.putInt(13)
                FfiConverterTypeGroupUpdated.write(value.v1, buf)
                Unit
            }
            is StandardContent.DeleteMessage -> {
                buf.putInt(14)
                FfiConverterString.write(value.`messageId`, buf)
                Unit
            }
            is StandardContent.LeaveRequest -> {
                // 15 is the highest tag. A new variant needs a fresh tag added consistently to
                // read, allocationSize and write.
                buf.putInt(15)
                FfiConverterTypeLeaveRequest.write(value.v1, buf)
                Unit
            }
        }.let { }
    }
}
