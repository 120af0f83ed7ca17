/*
 * Encodes a list of Action as a 4-byte count followed by each element through
 * FfiConverterTypeAction. read rebuilds the list in that order.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeAction: FfiConverterRustBuffer<List<Action>> {
    override fun read(buf: ByteBuffer): List<Action> {
        val len = buf.getInt()
        return List<Action>(len) {
            FfiConverterTypeAction.read(buf)
        }
    }

    override fun allocationSize(value: List<Action>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.sumOf { FfiConverterTypeAction.allocationSize(it) }
        return sizeForLength + sizeForItems
    }

    override fun write(
        value: List<Action>,
        buf: ByteBuffer,
    ) {
        // The count goes first so that read can size the list before it decodes any element.
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeAction.write(it, buf)
        }
    }
}
