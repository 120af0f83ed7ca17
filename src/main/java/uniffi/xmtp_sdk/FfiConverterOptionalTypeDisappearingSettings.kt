/*
 * Encodes a nullable DisappearingSettings as a flag byte, 0 for null and 1 for present, followed
 * by the value through FfiConverterTypeDisappearingSettings only when it is present.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterOptionalTypeDisappearingSettings: FfiConverterRustBuffer<DisappearingSettings?> {
    override fun read(buf: ByteBuffer): DisappearingSettings? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeDisappearingSettings.read(buf)
    }

    override fun allocationSize(value: DisappearingSettings?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeDisappearingSettings.allocationSize(value)
        }
    }

    override fun write(value: DisappearingSettings?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeDisappearingSettings.write(value, buf)
        }
    }
}
