/*
 * Encodes a nullable MessageOrder as a flag byte, 0 for null and 1 for present, followed by the
 * value through FfiConverterTypeMessageOrder only when it is present.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterOptionalTypeMessageOrder: FfiConverterRustBuffer<MessageOrder?> {
    override fun read(buf: ByteBuffer): MessageOrder? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeMessageOrder.read(buf)
    }

    override fun allocationSize(value: MessageOrder?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeMessageOrder.allocationSize(value)
        }
    }

    override fun write(value: MessageOrder?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeMessageOrder.write(value, buf)
        }
    }
}
