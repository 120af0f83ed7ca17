/*
 * Encodes a list of UserFieldValue as a 4-byte count followed by each element through
 * FfiConverterTypeUserFieldValue; read decodes the count and then that many elements.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterSequenceTypeUserFieldValue: FfiConverterRustBuffer<List<UserFieldValue>> {
    override fun read(buf: ByteBuffer): List<UserFieldValue> {
        val len = buf.getInt()
        return List<UserFieldValue>(len) {
            FfiConverterTypeUserFieldValue.read(buf)
        }
    }

    override fun allocationSize(value: List<UserFieldValue>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.sumOf { FfiConverterTypeUserFieldValue.allocationSize(it) }
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<UserFieldValue>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeUserFieldValue.write(it, buf)
        }
    }
}
