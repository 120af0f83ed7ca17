/*
 * Encodes a nullable DeliveryStatus as a flag byte, 0 for null and 1 for present, followed by the
 * value through FfiConverterTypeDeliveryStatus only when it is present.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterOptionalTypeDeliveryStatus: FfiConverterRustBuffer<DeliveryStatus?> {
    override fun read(buf: ByteBuffer): DeliveryStatus? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeDeliveryStatus.read(buf)
    }

    override fun allocationSize(value: DeliveryStatus?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeDeliveryStatus.allocationSize(value)
        }
    }

    override fun write(value: DeliveryStatus?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeDeliveryStatus.write(value, buf)
        }
    }
}
