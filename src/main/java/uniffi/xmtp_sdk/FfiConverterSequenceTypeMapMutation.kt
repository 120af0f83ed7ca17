/*
 * Encodes a list of MapMutation as a 4-byte count followed by each element through
 * FfiConverterTypeMapMutation; read decodes the count and then that many elements.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterSequenceTypeMapMutation: FfiConverterRustBuffer<List<MapMutation>> {
    override fun read(buf: ByteBuffer): List<MapMutation> {
        val len = buf.getInt()
        return List<MapMutation>(len) {
            FfiConverterTypeMapMutation.read(buf)
        }
    }

    override fun allocationSize(value: List<MapMutation>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.sumOf { FfiConverterTypeMapMutation.allocationSize(it) }
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<MapMutation>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeMapMutation.write(it, buf)
        }
    }
}
