/*
 * Encodes a list of MlsExtensionType as a 4-byte count followed by each element through
 * FfiConverterTypeMlsExtensionType; read decodes the count and then that many elements.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterSequenceTypeMlsExtensionType: FfiConverterRustBuffer<List<MlsExtensionType>> {
    override fun read(buf: ByteBuffer): List<MlsExtensionType> {
        val len = buf.getInt()
        return List<MlsExtensionType>(len) {
            FfiConverterTypeMlsExtensionType.read(buf)
        }
    }

    override fun allocationSize(value: List<MlsExtensionType>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.sumOf { FfiConverterTypeMlsExtensionType.allocationSize(it) }
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<MlsExtensionType>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeMlsExtensionType.write(it, buf)
        }
    }
}
