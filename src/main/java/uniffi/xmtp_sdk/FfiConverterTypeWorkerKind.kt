/*
 * Encodes WorkerKind as its ordinal plus one in a 4-byte integer, so every value occupies exactly
 * 4 bytes.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

object FfiConverterTypeWorkerKind : FfiConverterRustBuffer<WorkerKind> {
    override fun read(buf: ByteBuffer) =
        try {
            // Codes outside 1 to values().size, including 0, miss the array and are rethrown as a
            // RuntimeException.
            WorkerKind.values()[buf.getInt() - 1]
        } catch (e: IndexOutOfBoundsException) {
            throw RuntimeException("invalid enum value, something is very wrong!!", e)
        }

    override fun allocationSize(value: WorkerKind) = 4UL

    override fun write(
        value: WorkerKind,
        buf: ByteBuffer,
    ) {
        buf.putInt(value.ordinal + 1)
    }
}
