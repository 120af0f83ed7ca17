/*
 * Encodes a list of RemoteAttachment as a 4-byte count followed by each element through
 * FfiConverterTypeRemoteAttachment; read decodes the count and then that many elements.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterSequenceTypeRemoteAttachment: FfiConverterRustBuffer<List<RemoteAttachment>> {
    override fun read(buf: ByteBuffer): List<RemoteAttachment> {
        val len = buf.getInt()
        return List<RemoteAttachment>(len) {
            FfiConverterTypeRemoteAttachment.read(buf)
        }
    }

    override fun allocationSize(value: List<RemoteAttachment>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.sumOf { FfiConverterTypeRemoteAttachment.allocationSize(it) }
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<RemoteAttachment>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeRemoteAttachment.write(it, buf)
        }
    }
}
