/*
 * Encodes a list of SetMutation as a 4-byte count followed by each element through
 * FfiConverterTypeSetMutation; read decodes the count and then that many elements.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterSequenceTypeSetMutation: FfiConverterRustBuffer<List<SetMutation>> {
    override fun read(buf: ByteBuffer): List<SetMutation> {
        val len = buf.getInt()
        return List<SetMutation>(len) {
            FfiConverterTypeSetMutation.read(buf)
        }
    }

    override fun allocationSize(value: List<SetMutation>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.sumOf { FfiConverterTypeSetMutation.allocationSize(it) }
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<SetMutation>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeSetMutation.write(it, buf)
        }
    }
}
