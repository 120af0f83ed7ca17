/*
 * Encodes a list of InboxState as a 4-byte count followed by each element through
 * FfiConverterTypeInboxState. read decodes the count first and then that many elements.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeInboxState: FfiConverterRustBuffer<List<InboxState>> {
    override fun read(buf: ByteBuffer): List<InboxState> {
        val len = buf.getInt()
        return List<InboxState>(len) {
            FfiConverterTypeInboxState.read(buf)
        }
    }

    override fun allocationSize(value: List<InboxState>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.sumOf { FfiConverterTypeInboxState.allocationSize(it) }
        return sizeForLength + sizeForItems
    }

    override fun write(
        value: List<InboxState>,
        buf: ByteBuffer,
    ) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeInboxState.write(it, buf)
        }
    }
}
