/*
 * Serializes NotificationConfig as five fields back to back: the channel (tagged by its own
 * converter), an optional list of consent states, and three optional Booleans for welcomes, sync
 * groups and commits.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeNotificationConfig: FfiConverterRustBuffer<NotificationConfig> {
    override fun read(buf: ByteBuffer): NotificationConfig {
        // The three optional Booleans look alike on the wire, so position alone decides which
        // property each one fills. Any reordering here must be matched in write and
        // allocationSize.
        return NotificationConfig(
            FfiConverterTypeNotificationChannel.read(buf),
            FfiConverterOptionalSequenceTypeConsentState.read(buf),
            FfiConverterOptionalBoolean.read(buf),
            FfiConverterOptionalBoolean.read(buf),
            FfiConverterOptionalBoolean.read(buf),
        )
    }

    override fun allocationSize(value: NotificationConfig) = (
            FfiConverterTypeNotificationChannel.allocationSize(value.channel)
                    + FfiConverterOptionalSequenceTypeConsentState.allocationSize(value.consentStates)
                    + FfiConverterOptionalBoolean.allocationSize(value.includeWelcomes)
                    + FfiConverterOptionalBoolean.allocationSize(value.includeSyncGroups)
                    + FfiConverterOptionalBoolean.allocationSize(value.includeCommits)
            )

    override fun write(value: NotificationConfig, buf: ByteBuffer) {
        FfiConverterTypeNotificationChannel.write(value.channel, buf)
        FfiConverterOptionalSequenceTypeConsentState.write(value.consentStates, buf)
        FfiConverterOptionalBoolean.write(value.includeWelcomes, buf)
        FfiConverterOptionalBoolean.write(value.includeSyncGroups, buf)
        FfiConverterOptionalBoolean.write(value.includeCommits, buf)
    }
}
