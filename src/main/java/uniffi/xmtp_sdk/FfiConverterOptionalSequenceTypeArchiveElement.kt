/*
 * Encodes a nullable ArchiveElement list as one flag byte, 0 for null and 1 for present, followed
 * by the list bytes from FfiConverterSequenceTypeArchiveElement.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterOptionalSequenceTypeArchiveElement: FfiConverterRustBuffer<List<ArchiveElement>?> {
    override fun allocationSize(value: List<ArchiveElement>?): ULong {
        if (value == null) {
            return 1UL
        } else {
            // The extra 1 covers the flag byte, so null costs exactly 1 byte and a present list
            // costs its own size plus 1.
            return 1UL + FfiConverterSequenceTypeArchiveElement.allocationSize(value)
        }
    }

    override fun read(buf: ByteBuffer): List<ArchiveElement>? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterSequenceTypeArchiveElement.read(buf)
    }

    override fun write(value: List<ArchiveElement>?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterSequenceTypeArchiveElement.write(value, buf)
        }
    }
}
