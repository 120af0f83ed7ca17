/*
 * Stores a RejectionCause as one four-byte integer equal to its ordinal plus one, and rebuilds it
 * by indexing the enum's constants.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeRejectionCause : FfiConverterRustBuffer<RejectionCause> {
    override fun read(buf: ByteBuffer) =
        try {
            RejectionCause.values()[buf.int - 1]
        } catch (e: IndexOutOfBoundsException) {
            throw RuntimeException("invalid enum value, something is very wrong!!", e)
        }

    override fun allocationSize(value: RejectionCause) = 4UL

    override fun write(
        value: RejectionCause,
        buf: ByteBuffer,
    ) {
        // Reordering or inserting enum constants shifts these numbers, so both ends must agree on
        // the declaration order.
        buf.putInt(value.ordinal + 1)
    }
}
