/*
 * Encodes a list of WorkerInterval as a 4-byte count followed by each element through
 * FfiConverterTypeWorkerInterval; read decodes the count and then that many elements.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterSequenceTypeWorkerInterval: FfiConverterRustBuffer<List<WorkerInterval>> {
    override fun read(buf: ByteBuffer): List<WorkerInterval> {
        val len = buf.getInt()
        return List<WorkerInterval>(len) {
            FfiConverterTypeWorkerInterval.read(buf)
        }
    }

    override fun allocationSize(value: List<WorkerInterval>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.sumOf { FfiConverterTypeWorkerInterval.allocationSize(it) }
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<WorkerInterval>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeWorkerInterval.write(it, buf)
        }
    }
}
