/*
 * Handles a nullable list of inbox ID strings by writing a flag byte and delegating the list
 * itself to FfiConverterSequenceTypeInboxId. Read reverses this in the same order.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterOptionalSequenceTypeInboxId: FfiConverterRustBuffer<List<String>?> {
    override fun allocationSize(value: List<String>?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterSequenceTypeInboxId.allocationSize(value)
        }
    }

    override fun read(buf: ByteBuffer): List<String>? {
        // The flag byte is read before the check, so the buffer advances past it even for null.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterSequenceTypeInboxId.read(buf)
    }

    override fun write(value: List<String>?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterSequenceTypeInboxId.write(value, buf)
        }
    }
}
