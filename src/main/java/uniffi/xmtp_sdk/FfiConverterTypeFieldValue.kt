/*
 * Serializes FieldValue as an Int tag followed by one payload: tag 1 carries a byte array for
 * Bytes, and tag 2 carries a string for String. read, write and allocationSize must agree on these
 * numbers, and the size is always 4 bytes for the tag plus the payload's size.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeFieldValue : FfiConverterRustBuffer<FieldValue>{
    override fun read(buf: ByteBuffer): FieldValue {
        // A tag outside 1 and 2 throws RuntimeException after reading only the tag, so no payload
        // bytes are consumed.
        return when(buf.getInt()) {
            1 -> FieldValue.Bytes(
                FfiConverterByteArray.read(buf),
                )
            2 -> FieldValue.String(
                FfiConverterString.read(buf),
                )
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    /**
     * FieldValue.String here is the nested variant, not kotlin.String.
     */
    override fun allocationSize(value: FieldValue) = when(value) {
        is FieldValue.Bytes -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (4UL + FfiConverterByteArray.allocationSize(value.v1))
        }
        is FieldValue.String -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (4UL + FfiConverterString.allocationSize(value.v1))
        }
    }

    override fun write(value: FieldValue, buf: ByteBuffer) {
        when(value) {
            is FieldValue.Bytes -> {
                buf.putInt(1)
                FfiConverterByteArray.write(value.v1, buf)
                Unit
            }
            is FieldValue.String -> {
                buf.putInt(2)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }
}
