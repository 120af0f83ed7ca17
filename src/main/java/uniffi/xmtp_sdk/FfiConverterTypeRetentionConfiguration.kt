/*
 * Converts a RetentionConfiguration as three unsigned 64-bit second counts, written in the order
 * group messages, welcomes, then key packages.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeRetentionConfiguration : FfiConverterRustBuffer<RetentionConfiguration> {
    override fun read(buf: ByteBuffer): RetentionConfiguration =
        RetentionConfiguration(
            FfiConverterULong.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterULong.read(buf),
        )

    override fun allocationSize(value: RetentionConfiguration) =
        (
            FfiConverterULong.allocationSize(value.groupMessageSeconds) +
                FfiConverterULong.allocationSize(value.welcomeSeconds) +
                FfiConverterULong.allocationSize(value.keyPackageSeconds)
        )

    override fun write(
        value: RetentionConfiguration,
        buf: ByteBuffer,
    ) {
        // All three fields share one converter and type, so a change of field order here or in
        // read would not fail; it would silently swap the durations.
        FfiConverterULong.write(value.groupMessageSeconds, buf)
        FfiConverterULong.write(value.welcomeSeconds, buf)
        FfiConverterULong.write(value.keyPackageSeconds, buf)
    }
}
