/*
 * Encodes the DeletedBy type as a 4-byte Int tag followed by the fields of that variant. Sender is
 * tag 1 with nothing after it, and Admin is tag 2 followed by its inboxId string. read, write and
 * allocationSize all switch on these same tags, so any change to the numbering must be made in all
 * three.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeDeletedBy : FfiConverterRustBuffer<DeletedBy> {
    override fun read(buf: ByteBuffer): DeletedBy {
        return when(buf.getInt()) {
            1 -> DeletedBy.Sender
            // Admin's inboxId is read straight after the tag, because write puts it immediately
            // after putInt(2).
            2 -> DeletedBy.Admin(
                FfiConverterString.read(buf),
            )
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    override fun allocationSize(value: DeletedBy): ULong {
        // For example, Sender always needs 4 bytes, while Admin needs 4 plus whatever
        // FfiConverterString reports for its inboxId.
        return when(value) {
            is DeletedBy.Sender -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
            )
            is DeletedBy.Admin -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.`inboxId`)
            )
        }
    }

    override fun write(value: DeletedBy, buf: ByteBuffer) {
        when(value) {
            is DeletedBy.Sender -> {
                buf.putInt(1)
                Unit
            }
            is DeletedBy.Admin -> {
                buf.putInt(2)
                FfiConverterString.write(value.`inboxId`, buf)
                Unit
            }
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }
}
