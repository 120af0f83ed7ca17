/*
 * Encodes each enum constant as a 4-byte Int equal to its ordinal plus one, so the first constant
 * is written as 1.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeCommitLogForkStatus: FfiConverterRustBuffer<CommitLogForkStatus> {
    override fun read(buf: ByteBuffer) = try {
        // Zero or an out-of-range value fails the array index and is rethrown.
        CommitLogForkStatus.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: CommitLogForkStatus) = 4UL

    override fun write(value: CommitLogForkStatus, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
