/*
 * Encodes a nullable MessageReaderOptions as a flag byte, 0 for null and 1 for present, followed
 * by the value through FfiConverterTypeMessageReaderOptions only when it is present.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterOptionalTypeMessageReaderOptions: FfiConverterRustBuffer<MessageReaderOptions?> {
    override fun read(buf: ByteBuffer): MessageReaderOptions? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeMessageReaderOptions.read(buf)
    }

    override fun allocationSize(value: MessageReaderOptions?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeMessageReaderOptions.allocationSize(value)
        }
    }

    override fun write(value: MessageReaderOptions?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeMessageReaderOptions.write(value, buf)
        }
    }
}
