/*
 * Serializes MlsConfiguration as two unsigned longs, the group member limit and the per-inbox
 * installation limit, followed by an optional Boolean for enabling the commit log, in that fixed
 * order.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeMlsConfiguration: FfiConverterRustBuffer<MlsConfiguration> {
    override fun read(buf: ByteBuffer): MlsConfiguration {
        return MlsConfiguration(
            FfiConverterULong.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterOptionalBoolean.read(buf),
        )
    }

    override fun allocationSize(value: MlsConfiguration) = (
            FfiConverterULong.allocationSize(value.maxGroupMembers)
                    + FfiConverterULong.allocationSize(value.maxInstallationsPerInbox)
                    + FfiConverterOptionalBoolean.allocationSize(value.commitLogEnabled)
            )

    override fun write(value: MlsConfiguration, buf: ByteBuffer) {
        FfiConverterULong.write(value.maxGroupMembers, buf)
        FfiConverterULong.write(value.maxInstallationsPerInbox, buf)
        // Written last so that read, which consumes fields front to back, sees both counts before
        // the optional flag.
        FfiConverterOptionalBoolean.write(value.commitLogEnabled, buf)
    }
}
