/*
 * Encodes a nullable MessageRecoveryPosition as a flag byte, 0 for null and 1 for present,
 * followed by the value through FfiConverterTypeMessageRecoveryPosition only when it is present.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterOptionalTypeMessageRecoveryPosition: FfiConverterRustBuffer<MessageRecoveryPosition?> {
    override fun read(buf: ByteBuffer): MessageRecoveryPosition? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeMessageRecoveryPosition.read(buf)
    }

    override fun allocationSize(value: MessageRecoveryPosition?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeMessageRecoveryPosition.allocationSize(value)
        }
    }

    override fun write(value: MessageRecoveryPosition?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeMessageRecoveryPosition.write(value, buf)
        }
    }
}
