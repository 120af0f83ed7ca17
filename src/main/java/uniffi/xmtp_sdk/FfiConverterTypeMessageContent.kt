/*
 * Converts MessageContent, a sealed set of seventeen message variants, to and from a flat byte
 * buffer. Each value is laid out as a four-byte Int tag from 1 to 17, followed by that variant's
 * fields in declaration order. Each field is encoded by the converter for its own type. read
 * dispatches on the tag, allocationSize adds four bytes to the size of each field so a caller can
 * size the buffer before write, and write emits the same tag and fields. All three methods must
 * agree on tag numbers and field order for every variant, or a written value decodes as a
 * different variant or misreads its fields.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

object FfiConverterTypeMessageContent : FfiConverterRustBuffer<MessageContent> {
    /**
     * Reads the tag first and then exactly the fields of the matching variant. This leaves the
     * buffer just past this value, so an enclosing reader can go on to its next field.
     */
    override fun read(buf: ByteBuffer): MessageContent {
        // The tag is read as a four-byte Int. Any value outside 1 to 17 reaches the else branch
        // and throws RuntimeException after those four bytes have already been consumed, and the
        // buffer position is not restored.
        return when(buf.getInt()) {
            1 -> MessageContent.Text(
                FfiConverterString.read(buf),
                )
            2 -> MessageContent.Markdown(
                FfiConverterString.read(buf),
                )
            // ReadReceipt carries no fields, so its encoding is the tag alone and nothing more is
            // read.
            3 -> MessageContent.ReadReceipt
            // Reaction reads three fields in a fixed order: the reference string, an optional
            // inbox id whose converter handles absence, and then the reaction. Swapping any two
            // would put this out of step with write.
            4 -> MessageContent.Reaction(
                FfiConverterString.read(buf),
                FfiConverterOptionalTypeInboxId.read(buf),
                FfiConverterTypeReaction.read(buf),
                )
            5 -> MessageContent.Attachment(
                FfiConverterTypeAttachment.read(buf),
                )
            6 -> MessageContent.RemoteAttachment(
                FfiConverterTypeRemoteAttachment.read(buf),
                )
            7 -> MessageContent.MultiRemoteAttachment(
                FfiConverterTypeMultiRemoteAttachment.read(buf),
                )
            8 -> MessageContent.TransactionReference(
                FfiConverterTypeTransactionReference.read(buf),
                )
            9 -> MessageContent.WalletSendCalls(
                FfiConverterTypeWalletSendCalls.read(buf),
                )
            10 -> MessageContent.Actions(
                FfiConverterTypeActions.read(buf),
                )
            11 -> MessageContent.Intent(
                FfiConverterTypeIntent.read(buf),
                )
            12 -> MessageContent.GroupUpdated(
                FfiConverterTypeGroupUpdated.read(buf),
                )
            13 -> MessageContent.LeaveRequest(
                FfiConverterTypeLeaveRequest.read(buf),
                )
            14 -> MessageContent.DeletedMessage(
                FfiConverterTypeDeletedMessage.read(buf),
                )
            // Reply is one of the variants with named fields instead of v1. referenceId is read
            // first, then the body.
            15 -> MessageContent.Reply(
                FfiConverterString.read(buf),
                FfiConverterTypeMessageBody.read(buf),
                )
            // Custom keeps both the decoded EncodedContent and a separate byte array, read in that
            // order.
            16 -> MessageContent.Custom(
                FfiConverterTypeEncodedContent.read(buf),
                FfiConverterByteArray.read(buf),
                )
            // Unknown is the only variant whose encoded content is optional. The raw bytes and an
            // error-details value follow it, matching the three writes under tag 17.
            17 -> MessageContent.Unknown(
                FfiConverterOptionalTypeEncodedContent.read(buf),
                FfiConverterByteArray.read(buf),
                FfiConverterTypeErrorDetails.read(buf),
                )
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    /**
     * Returns the exact number of bytes that write will produce for this value, so the buffer can
     * be sized up front. For example, ReadReceipt yields 4, and Text yields 4 plus whatever
     * FfiConverterString reports for its string. This is a when over the sealed type with no else,
     * so a new variant without a branch here fails to compile.
     */
    override fun allocationSize(value: MessageContent) = when(value) {
        is MessageContent.Text -> (
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            4UL
            + FfiConverterString.allocationSize(value.v1)
        )
        is MessageContent.Markdown -> (
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            4UL
            + FfiConverterString.allocationSize(value.v1)
        )
        is MessageContent.ReadReceipt -> (
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            4UL
        )
        is MessageContent.Reaction -> (
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            4UL
            + FfiConverterString.allocationSize(value.reference)
            + FfiConverterOptionalTypeInboxId.allocationSize(value.referenceInboxId)
            + FfiConverterTypeReaction.allocationSize(value.reaction)
        )
        is MessageContent.Attachment -> (
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            4UL
            + FfiConverterTypeAttachment.allocationSize(value.v1)
        )
        is MessageContent.RemoteAttachment -> (
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            4UL
            + FfiConverterTypeRemoteAttachment.allocationSize(value.v1)
        )
        is MessageContent.MultiRemoteAttachment -> (
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            4UL
            + FfiConverterTypeMultiRemoteAttachment.allocationSize(value.v1)
        )
        is MessageContent.TransactionReference -> (
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            4UL
            + FfiConverterTypeTransactionReference.allocationSize(value.v1)
        )
        is MessageContent.WalletSendCalls -> (
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            4UL
            + FfiConverterTypeWalletSendCalls.allocationSize(value.v1)
        )
        is MessageContent.Actions -> (
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            4UL
            + FfiConverterTypeActions.allocationSize(value.v1)
        )
        is MessageContent.Intent -> (
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            4UL
            + FfiConverterTypeIntent.allocationSize(value.v1)
        )
        is MessageContent.GroupUpdated -> (
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            4UL
            + FfiConverterTypeGroupUpdated.allocationSize(value.v1)
        )
        is MessageContent.LeaveRequest -> (
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            4UL
            + FfiConverterTypeLeaveRequest.allocationSize(value.v1)
        )
        is MessageContent.DeletedMessage -> (
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            4UL
            + FfiConverterTypeDeletedMessage.allocationSize(value.v1)
        )
        is MessageContent.Reply -> (
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            4UL
            + FfiConverterString.allocationSize(value.referenceId)
            + FfiConverterTypeMessageBody.allocationSize(value.body)
        )
        is MessageContent.Custom -> (
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            4UL
            + FfiConverterTypeEncodedContent.allocationSize(value.encoded)
            + FfiConverterByteArray.allocationSize(value.rawBytes)
        )
        is MessageContent.Unknown -> (
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            4UL
            + FfiConverterOptionalTypeEncodedContent.allocationSize(value.encoded)
            + FfiConverterByteArray.allocationSize(value.rawBytes)
            + FfiConverterTypeErrorDetails.allocationSize(value.error)
        )
    }

    /**
     * For every variant the tag goes before the fields, and the tag numbers must stay identical to
     * those matched in read.
     */
    override fun write(value: MessageContent, buf: ByteBuffer) {
        when(value) {
            is MessageContent.Text -> {
                // Tag 1 marks Text and is decoded by the first branch of read.
                buf.putInt(1)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is MessageContent.Markdown -> {
                buf.putInt(2)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is MessageContent.ReadReceipt -> {
                // Nothing follows the tag for ReadReceipt, which matches the bare 4 counted in
                // allocationSize.
                buf.putInt(3)
                Unit
            }
            is MessageContent.Reaction -> {
                // The fields follow in the same order that read consumes them: reference, optional
                // inbox id, reaction.
                buf.putInt(4)
                FfiConverterString.write(value.reference, buf)
                FfiConverterOptionalTypeInboxId.write(value.referenceInboxId, buf)
                FfiConverterTypeReaction.write(value.reaction, buf)
                Unit
            }
            is MessageContent.Attachment -> {
                buf.putInt(5)
                FfiConverterTypeAttachment.write(value.v1, buf)
                Unit
            }
            is MessageContent.RemoteAttachment -> {
                buf.putInt(6)
                FfiConverterTypeRemoteAttachment.write(value.v1, buf)
                Unit
            }
            is MessageContent.MultiRemoteAttachment -> {
                buf.putInt(7)
                FfiConverterTypeMultiRemoteAttachment.write(value.v1, buf)
                Unit
            }
            is MessageContent.TransactionReference -> {
                buf.putInt(8)
                FfiConverterTypeTransactionReference.write(value.v1, buf)
                Unit
            }
            is MessageContent.WalletSendCalls -> {
                buf.putInt(9)
                FfiConverterTypeWalletSendCalls.write(value.v1, buf)
                Unit
            }
            is MessageContent.Actions -> {
                buf.putInt(10)
                FfiConverterTypeActions.write(value.v1, buf)
                Unit
            }
            is MessageContent.Intent -> {
                buf.putInt(11)
                FfiConverterTypeIntent.write(value.v1, buf)
                Unit
            }
            is MessageContent.GroupUpdated -> {
                buf.putInt(12)
                FfiConverterTypeGroupUpdated.write(value.v1, buf)
                Unit
            }
            is MessageContent.LeaveRequest -> {
                buf.putInt(13)
                FfiConverterTypeLeaveRequest.write(value.v1, buf)
                Unit
            }
            is MessageContent.DeletedMessage -> {
                buf.putInt(14)
                FfiConverterTypeDeletedMessage.write(value.v1, buf)
                Unit
            }
            is MessageContent.Reply -> {
                // referenceId is written before body, the same order in which allocationSize adds
                // them and read decodes them.
                buf.putInt(15)
                FfiConverterString.write(value.referenceId, buf)
                FfiConverterTypeMessageBody.write(value.body, buf)
                Unit
            }
            is MessageContent.Custom -> {
                // Custom's encoded content is non-optional here, unlike Unknown's under tag 17.
                buf.putInt(16)
                FfiConverterTypeEncodedContent.write(value.encoded, buf)
                FfiConverterByteArray.write(value.rawBytes, buf)
                Unit
            }
            is MessageContent.Unknown -> {
                // Tag 17 is followed by the optional encoded content, the raw bytes and the error
                // details. Dropping any of these three writes would leave read taking the next
                // value's bytes as this one's.
                buf.putInt(17)
                FfiConverterOptionalTypeEncodedContent.write(value.encoded, buf)
                FfiConverterByteArray.write(value.rawBytes, buf)
                FfiConverterTypeErrorDetails.write(value.error, buf)
                Unit
            }
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }


}
