/*
 * Serializes DisappearingSettings as its from Timestamp followed by its retentionNs Long, with
 * each value handled by its own converter.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeDisappearingSettings: FfiConverterRustBuffer<DisappearingSettings> {
    override fun read(buf: ByteBuffer): DisappearingSettings {
        return DisappearingSettings(
            FfiConverterTypeTimestamp.read(buf),
            FfiConverterLong.read(buf),
        )
    }

    override fun allocationSize(value: DisappearingSettings) = (
            FfiConverterTypeTimestamp.allocationSize(value.`from`) +
            FfiConverterLong.allocationSize(value.`retentionNs`)
    )

    /**
     * from must come before retentionNs here, just as in read, because the buffer holds only the
     * raw values in sequence.
     */
    override fun write(value: DisappearingSettings, buf: ByteBuffer) {
            FfiConverterTypeTimestamp.write(value.`from`, buf)
            FfiConverterLong.write(value.`retentionNs`, buf)
    }
}
