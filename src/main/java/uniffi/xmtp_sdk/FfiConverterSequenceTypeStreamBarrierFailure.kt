/*
 * Encodes a list of StreamBarrierFailure as a 4-byte count followed by each element through
 * FfiConverterTypeStreamBarrierFailure; read decodes the count and then that many elements.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterSequenceTypeStreamBarrierFailure: FfiConverterRustBuffer<List<StreamBarrierFailure>> {
    override fun read(buf: ByteBuffer): List<StreamBarrierFailure> {
        val len = buf.getInt()
        return List<StreamBarrierFailure>(len) {
            FfiConverterTypeStreamBarrierFailure.read(buf)
        }
    }

    override fun allocationSize(value: List<StreamBarrierFailure>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.sumOf { FfiConverterTypeStreamBarrierFailure.allocationSize(it) }
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<StreamBarrierFailure>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeStreamBarrierFailure.write(it, buf)
        }
    }
}
