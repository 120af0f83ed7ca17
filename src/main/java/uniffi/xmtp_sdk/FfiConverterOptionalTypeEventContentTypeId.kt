/*
 * Encodes a nullable EventContentTypeId as a flag byte, 0 for null and 1 for present, followed by
 * the value through FfiConverterTypeEventContentTypeId only when it is present.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterOptionalTypeEventContentTypeId: FfiConverterRustBuffer<EventContentTypeId?> {
    override fun read(buf: ByteBuffer): EventContentTypeId? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeEventContentTypeId.read(buf)
    }

    override fun allocationSize(value: EventContentTypeId?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeEventContentTypeId.allocationSize(value)
        }
    }

    override fun write(value: EventContentTypeId?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeEventContentTypeId.write(value, buf)
        }
    }
}
