/*
 * Encodes and decodes the MessageBody variants in a ByteBuffer as a 4-byte Int tag from 1 to 15
 * that picks the variant, followed by that variant's payload fields, each handled by its own
 * converter. read, allocationSize and write must agree on the same tag numbers and the same field
 * order, or bytes written by one side are misread by the other. allocationSize lets a caller size
 * a buffer before write fills it. Adding a variant means adding a matching branch, with the same
 * tag, to all three methods.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeMessageBody : FfiConverterRustBuffer<MessageBody>{
    /**
     * Reads the tag first, then consumes exactly that variant's payload fields, leaving the buffer
     * position just past the variant so the values after it can be read from the same buffer.
     */
    override fun read(buf: ByteBuffer): MessageBody {
        return when(buf.getInt()) {
            // Text and Markdown both carry a single string, so only tag 1 versus tag 2 tells them
            // apart.
            1 -> MessageBody.Text(
                FfiConverterString.read(buf),
            )
            2 -> MessageBody.Markdown(
                FfiConverterString.read(buf),
            )
            // ReadReceipt has no payload, so only the tag is consumed and the singleton object is
            // returned.
            3 -> MessageBody.ReadReceipt
            4 -> MessageBody.Attachment(
                FfiConverterTypeAttachment.read(buf),
            )
            5 -> MessageBody.RemoteAttachment(
                FfiConverterTypeRemoteAttachment.read(buf),
            )
            6 -> MessageBody.MultiRemoteAttachment(
                FfiConverterTypeMultiRemoteAttachment.read(buf),
            )
            7 -> MessageBody.TransactionReference(
                FfiConverterTypeTransactionReference.read(buf),
            )
            8 -> MessageBody.WalletSendCalls(
                FfiConverterTypeWalletSendCalls.read(buf),
            )
            9 -> MessageBody.Actions(
                FfiConverterTypeActions.read(buf),
            )
            10 -> MessageBody.Intent(
                FfiConverterTypeIntent.read(buf),
            )
            11 -> MessageBody.GroupUpdated(
                FfiConverterTypeGroupUpdated.read(buf),
            )
            12 -> MessageBody.LeaveRequest(
                FfiConverterTypeLeaveRequest.read(buf),
            )
            13 -> MessageBody.DeletedMessage(
                FfiConverterTypeDeletedMessage.read(buf),
            )
            // Custom reads two fields in sequence, the encoded content and then the raw bytes;
            // swapping them would misparse the buffer, because write emits them in this order.
            14 -> MessageBody.Custom(
                FfiConverterTypeEncodedContent.read(buf),
                FfiConverterByteArray.read(buf),
            )
            // Unknown reads the optional encoded content, the raw bytes and the error details in
            // write's order; any tag outside 1 to 15 falls to the else branch and throws.
            15 -> MessageBody.Unknown(
                FfiConverterOptionalTypeEncodedContent.read(buf),
                FfiConverterByteArray.read(buf),
                FfiConverterTypeErrorDetails.read(buf),
            )
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    /**
     * The result is the 4 bytes of the Int tag plus the sizes of the payload fields; for example,
     * ReadReceipt needs only 4, while Custom needs 4 plus the encoded-content size plus the
     * byte-array size.
     */
    override fun allocationSize(value: MessageBody) = when(value) {
        is MessageBody.Text -> {
            4UL + FfiConverterString.allocationSize(value.v1)
        }
        is MessageBody.Markdown -> {
            4UL + FfiConverterString.allocationSize(value.v1)
        }
        is MessageBody.ReadReceipt -> {
            // The tag alone, matching the zero-payload branches in read and write.
            4UL
        }
        is MessageBody.Attachment -> {
            4UL + FfiConverterTypeAttachment.allocationSize(value.v1)
        }
        is MessageBody.RemoteAttachment -> {
            4UL + FfiConverterTypeRemoteAttachment.allocationSize(value.v1)
        }
        is MessageBody.MultiRemoteAttachment -> {
            4UL + FfiConverterTypeMultiRemoteAttachment.allocationSize(value.v1)
        }
        is MessageBody.TransactionReference -> {
            4UL + FfiConverterTypeTransactionReference.allocationSize(value.v1)
        }
        is MessageBody.WalletSendCalls -> {
            4UL + FfiConverterTypeWalletSendCalls.allocationSize(value.v1)
        }
        is MessageBody.Actions -> {
            4UL + FfiConverterTypeActions.allocationSize(value.v1)
        }
        is MessageBody.Intent -> {
            4UL + FfiConverterTypeIntent.allocationSize(value.v1)
        }
        is MessageBody.GroupUpdated -> {
            4UL + FfiConverterTypeGroupUpdated.allocationSize(value.v1)
        }
        is MessageBody.LeaveRequest -> {
            4UL + FfiConverterTypeLeaveRequest.allocationSize(value.v1)
        }
        is MessageBody.DeletedMessage -> {
            4UL + FfiConverterTypeDeletedMessage.allocationSize(value.v1)
        }
        is MessageBody.Custom -> {
            (
                4UL
                + FfiConverterTypeEncodedContent.allocationSize(value.`encoded`)
                + FfiConverterByteArray.allocationSize(value.`rawBytes`)
            )
        }
        is MessageBody.Unknown -> {
            (
                4UL
                + FfiConverterOptionalTypeEncodedContent.allocationSize(value.`encoded`)
                + FfiConverterByteArray.allocationSize(value.`rawBytes`)
                + FfiConverterTypeErrorDetails.allocationSize(value.`error`)
            )
        }
    }

    /**
     * Writes the tag and then the fields, mirroring read; the buffer needs at least
     * allocationSize(value) bytes remaining, or ByteBuffer's put methods throw
     * BufferOverflowException partway through.
     */
    override fun write(value: MessageBody, buf: ByteBuffer) {
        when(value) {
            is MessageBody.Text -> {
                buf.putInt(1)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is MessageBody.Markdown -> {
                buf.putInt(2)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is MessageBody.ReadReceipt -> {
                // ReadReceipt writes only its tag, which is all that read's branch for tag 3
                // consumes.
                buf.putInt(3)
                Unit
            }
            is MessageBody.Attachment -> {
                buf.putInt(4)
                FfiConverterTypeAttachment.write(value.v1, buf)
                Unit
            }
            is MessageBody.RemoteAttachment -> {
                buf.putInt(5)
                FfiConverterTypeRemoteAttachment.write(value.v1, buf)
                Unit
            }
            is MessageBody.MultiRemoteAttachment -> {
                buf.putInt(6)
                FfiConverterTypeMultiRemoteAttachment.write(value.v1, buf)
                Unit
            }
            is MessageBody.TransactionReference -> {
                buf.putInt(7)
                FfiConverterTypeTransactionReference.write(value.v1, buf)
                Unit
            }
            is MessageBody.WalletSendCalls -> {
                buf.putInt(8)
                FfiConverterTypeWalletSendCalls.write(value.v1, buf)
                Unit
            }
            is MessageBody.Actions -> {
                buf.putInt(9)
                FfiConverterTypeActions.write(value.v1, buf)
                Unit
            }
            is MessageBody.Intent -> {
                buf.putInt(10)
                FfiConverterTypeIntent.write(value.v1, buf)
                Unit
            }
            is MessageBody.GroupUpdated -> {
                buf.putInt(11)
                FfiConverterTypeGroupUpdated.write(value.v1, buf)
                Unit
            }
            is MessageBody.LeaveRequest -> {
                buf.putInt(12)
                FfiConverterTypeLeaveRequest.write(value.v1, buf)
                Unit
            }
            is MessageBody.DeletedMessage -> {
                buf.putInt(13)
                FfiConverterTypeDeletedMessage.write(value.v1, buf)
                Unit
            }
            is MessageBody.Custom -> {
                // Tag 14 must match the Custom branch in read, because the numbering is shared by
                // both directions and never stored anywhere else.
                buf.putInt(14)
                FfiConverterTypeEncodedContent.write(value.`encoded`, buf)
                FfiConverterByteArray.write(value.`rawBytes`, buf)
                Unit
            }
            is MessageBody.Unknown -> {
                buf.putInt(15)
                // Unknown writes the optional encoded content, the raw bytes and then the error
                // details, the exact sequence that read consumes after tag 15.
                FfiConverterOptionalTypeEncodedContent.write(value.`encoded`, buf)
                FfiConverterByteArray.write(value.`rawBytes`, buf)
                FfiConverterTypeErrorDetails.write(value.`error`, buf)
                Unit
            }
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }
}
