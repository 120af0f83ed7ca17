/*
 * Adds nullability to a list of byte arrays: write puts a tag byte, 0 for null and 1 for present,
 * before the list encoding, and read returns null when the tag is 0.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterOptionalSequenceByteArray: FfiConverterRustBuffer<List<ByteArray>?> {
    override fun read(buf: ByteBuffer): List<ByteArray>? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterSequenceByteArray.read(buf)
    }

    override fun allocationSize(value: List<ByteArray>?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterSequenceByteArray.allocationSize(value)
        }
    }

    override fun write(value: List<ByteArray>?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            // The tag must come before the list, because read inspects it first.
            buf.put(1)
            FfiConverterSequenceByteArray.write(value, buf)
        }
    }
}
