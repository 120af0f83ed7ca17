/*
 * Encodes a list of HmacKey as a 4-byte count followed by each element through
 * FfiConverterTypeHmacKey; read decodes the count and then that many elements.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterSequenceTypeHmacKey: FfiConverterRustBuffer<List<HmacKey>> {
    override fun read(buf: ByteBuffer): List<HmacKey> {
        val len = buf.getInt()
        return List<HmacKey>(len) {
            FfiConverterTypeHmacKey.read(buf)
        }
    }

    override fun allocationSize(value: List<HmacKey>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.sumOf { FfiConverterTypeHmacKey.allocationSize(it) }
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<HmacKey>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeHmacKey.write(it, buf)
        }
    }
}
