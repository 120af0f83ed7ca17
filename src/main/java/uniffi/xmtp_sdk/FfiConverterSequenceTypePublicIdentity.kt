/*
 * Encodes a list of PublicIdentity as a 4-byte count followed by each element through
 * FfiConverterTypePublicIdentity; read decodes the count and then that many elements.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterSequenceTypePublicIdentity: FfiConverterRustBuffer<List<PublicIdentity>> {
    override fun read(buf: ByteBuffer): List<PublicIdentity> {
        val len = buf.getInt()
        return List<PublicIdentity>(len) {
            FfiConverterTypePublicIdentity.read(buf)
        }
    }

    override fun allocationSize(value: List<PublicIdentity>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.sumOf { FfiConverterTypePublicIdentity.allocationSize(it) }
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<PublicIdentity>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypePublicIdentity.write(it, buf)
        }
    }
}
