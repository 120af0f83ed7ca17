/*
 * Wraps FfiConverterSequenceTypeEventContentTypeId to allow null. A leading byte 0 stands for null
 * with nothing after it, while 1 is followed by the encoded list.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterOptionalSequenceTypeEventContentTypeId: FfiConverterRustBuffer<List<EventContentTypeId>?> {
    override fun allocationSize(value: List<EventContentTypeId>?): ULong {
        // Example: null needs 1 byte, and a list whose sequence encoding takes n bytes needs n +
        // 1.
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterSequenceTypeEventContentTypeId.allocationSize(value)
        }
    }

    override fun read(buf: ByteBuffer): List<EventContentTypeId>? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterSequenceTypeEventContentTypeId.read(buf)
    }

    override fun write(value: List<EventContentTypeId>?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterSequenceTypeEventContentTypeId.write(value, buf)
        }
    }
}
