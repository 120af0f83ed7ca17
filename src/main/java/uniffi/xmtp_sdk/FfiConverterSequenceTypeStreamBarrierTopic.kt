/*
 * Encodes a list of StreamBarrierTopic as a 4-byte count followed by each element through
 * FfiConverterTypeStreamBarrierTopic; read decodes the count and then that many elements.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterSequenceTypeStreamBarrierTopic: FfiConverterRustBuffer<List<StreamBarrierTopic>> {
    override fun read(buf: ByteBuffer): List<StreamBarrierTopic> {
        val len = buf.getInt()
        return List<StreamBarrierTopic>(len) {
            FfiConverterTypeStreamBarrierTopic.read(buf)
        }
    }

    override fun allocationSize(value: List<StreamBarrierTopic>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.sumOf { FfiConverterTypeStreamBarrierTopic.allocationSize(it) }
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<StreamBarrierTopic>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeStreamBarrierTopic.write(it, buf)
        }
    }
}
