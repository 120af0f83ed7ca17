/*
 * Encodes a list of Installation as a 4-byte count followed by each element through
 * FfiConverterTypeInstallation; read decodes the count and then that many elements.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterSequenceTypeInstallation: FfiConverterRustBuffer<List<Installation>> {
    override fun read(buf: ByteBuffer): List<Installation> {
        val len = buf.getInt()
        return List<Installation>(len) {
            FfiConverterTypeInstallation.read(buf)
        }
    }

    override fun allocationSize(value: List<Installation>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.sumOf { FfiConverterTypeInstallation.allocationSize(it) }
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<Installation>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeInstallation.write(it, buf)
        }
    }
}
