/*
 * Encodes the FieldKey sealed type as a 4-byte variant tag followed by that variant's single
 * field: 1 for Bytes with a byte array, 2 for InboxId with a string. read dispatches on the tag,
 * write emits it first, and allocationSize adds 4 to the field size.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeFieldKey : FfiConverterRustBuffer<FieldKey>{
    override fun read(buf: ByteBuffer): FieldKey {
        // Any tag other than 1 or 2 throws RuntimeException, so a new variant needs matching
        // numbers on both sides.
        return when(buf.getInt()) {
            1 -> FieldKey.Bytes(
                FfiConverterByteArray.read(buf),
                )
            2 -> FieldKey.InboxId(
                FfiConverterString.read(buf),
                )
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    /**
     * For example, an InboxId takes 4 bytes plus whatever FfiConverterString reports for v1.
     */
    override fun allocationSize(value: FieldKey) = when(value) {
        is FieldKey.Bytes -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (4UL + FfiConverterByteArray.allocationSize(value.v1))
        }
        is FieldKey.InboxId -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (4UL + FfiConverterString.allocationSize(value.v1))
        }
    }

    override fun write(value: FieldKey, buf: ByteBuffer) {
        when(value) {
            is FieldKey.Bytes -> {
                buf.putInt(1)
                FfiConverterByteArray.write(value.v1, buf)
                Unit
            }
            is FieldKey.InboxId -> {
                buf.putInt(2)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }
}
