/*
 * Encodes a list of ConsentRecord as a 4-byte count followed by each record through
 * FfiConverterTypeConsentRecord. read decodes the count and then that many records in order.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeConsentRecord: FfiConverterRustBuffer<List<ConsentRecord>> {
    override fun read(buf: ByteBuffer): List<ConsentRecord> {
        val len = buf.getInt()
        // Each element read moves the buffer forward, so element order matches write order.
        return List<ConsentRecord>(len) {
            FfiConverterTypeConsentRecord.read(buf)
        }
    }

    override fun allocationSize(value: List<ConsentRecord>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.sumOf { FfiConverterTypeConsentRecord.allocationSize(it) }
        return sizeForLength + sizeForItems
    }

    override fun write(
        value: List<ConsentRecord>,
        buf: ByteBuffer,
    ) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeConsentRecord.write(it, buf)
        }
    }
}
