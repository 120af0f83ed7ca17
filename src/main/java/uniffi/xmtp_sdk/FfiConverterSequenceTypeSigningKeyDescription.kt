/*
 * Encodes a list of SigningKeyDescription as a 4-byte count followed by each element through
 * FfiConverterTypeSigningKeyDescription; read decodes the count and then that many elements.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterSequenceTypeSigningKeyDescription: FfiConverterRustBuffer<List<SigningKeyDescription>> {
    override fun read(buf: ByteBuffer): List<SigningKeyDescription> {
        val len = buf.getInt()
        return List<SigningKeyDescription>(len) {
            FfiConverterTypeSigningKeyDescription.read(buf)
        }
    }

    override fun allocationSize(value: List<SigningKeyDescription>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.sumOf { FfiConverterTypeSigningKeyDescription.allocationSize(it) }
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<SigningKeyDescription>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeSigningKeyDescription.write(it, buf)
        }
    }
}
