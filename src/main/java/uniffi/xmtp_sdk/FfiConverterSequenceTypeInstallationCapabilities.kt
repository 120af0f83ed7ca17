/*
 * Encodes a list of InstallationCapabilities as a 4-byte count followed by each element through
 * FfiConverterTypeInstallationCapabilities; read decodes the count and then that many elements.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterSequenceTypeInstallationCapabilities: FfiConverterRustBuffer<List<InstallationCapabilities>> {
    override fun read(buf: ByteBuffer): List<InstallationCapabilities> {
        val len = buf.getInt()
        return List<InstallationCapabilities>(len) {
            FfiConverterTypeInstallationCapabilities.read(buf)
        }
    }

    override fun allocationSize(value: List<InstallationCapabilities>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.sumOf { FfiConverterTypeInstallationCapabilities.allocationSize(it) }
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<InstallationCapabilities>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeInstallationCapabilities.write(it, buf)
        }
    }
}
