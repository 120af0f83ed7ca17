/*
 * Stores a WellKnownMetadataField as a one-based 4-byte integer, so the first constant is written
 * as 1.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

object FfiConverterTypeWellKnownMetadataField : FfiConverterRustBuffer<WellKnownMetadataField> {
    override fun read(buf: ByteBuffer) =
        try {
            // A stored 0 gives index -1, and a code past the last constant overruns the array.
            // Both cases are rethrown below.
            WellKnownMetadataField.values()[buf.getInt() - 1]
        } catch (e: IndexOutOfBoundsException) {
            throw RuntimeException("invalid enum value, something is very wrong!!", e)
        }

    override fun allocationSize(value: WellKnownMetadataField) = 4UL

    override fun write(
        value: WellKnownMetadataField,
        buf: ByteBuffer,
    ) {
        buf.putInt(value.ordinal + 1)
    }
}
