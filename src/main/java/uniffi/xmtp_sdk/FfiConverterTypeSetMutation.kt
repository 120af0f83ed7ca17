/*
 * Encodes the SetMutation variants as a 4-byte integer tag (1 Insert, 2 Delete, 3 DeleteByHash)
 * followed by that variant's single payload, a field key or a byte array.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeSetMutation: FfiConverterRustBuffer<SetMutation> {
    override fun read(buf: ByteBuffer): SetMutation {
        // The tag is consumed before any payload, so buf must be positioned at a tag, and any
        // unknown value throws after those 4 bytes are already read.
        return when(buf.getInt()) {
            1 -> SetMutation.Insert(
                FfiConverterTypeFieldKey.read(buf),
                )
            2 -> SetMutation.Delete(
                FfiConverterTypeFieldKey.read(buf),
                )
            3 -> SetMutation.DeleteByHash(
                FfiConverterByteArray.read(buf),
                )
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    /**
     * Every variant costs 4 tag bytes plus its payload, for example DeleteByHash is 4 plus what
     * FfiConverterByteArray reports for v1.
     */
    override fun allocationSize(value: SetMutation) = when(value) {
        is SetMutation.Insert -> (
                4UL
                + FfiConverterTypeFieldKey.allocationSize(value.`v1`)
            )
        is SetMutation.Delete -> (
                4UL
                + FfiConverterTypeFieldKey.allocationSize(value.`v1`)
            )
        is SetMutation.DeleteByHash -> (
                4UL
                + FfiConverterByteArray.allocationSize(value.`v1`)
            )
    }

    /**
     * These tag numbers must match the ones read switches on, since the tag alone tells the reader
     * which payload follows.
     */
    override fun write(value: SetMutation, buf: ByteBuffer) {
        when(value) {
            is SetMutation.Insert -> {
                buf.putInt(1)
                FfiConverterTypeFieldKey.write(value.`v1`, buf)
            }
            is SetMutation.Delete -> {
                buf.putInt(2)
                FfiConverterTypeFieldKey.write(value.`v1`, buf)
            }
            is SetMutation.DeleteByHash -> {
                buf.putInt(3)
                FfiConverterByteArray.write(value.`v1`, buf)
            }
        }
    }
}
