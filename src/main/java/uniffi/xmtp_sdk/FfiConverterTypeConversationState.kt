/*
 * Encodes ConversationState as seven fields written back to back, each through its own converter,
 * with three booleans spread among them. The booleans share one converter and carry no labels, so
 * only their position tells them apart. For that reason read, allocationSize and write must keep
 * the identical order.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeConversationState: FfiConverterRustBuffer<ConversationState> {
    override fun read(buf: ByteBuffer): ConversationState {
        // Mirrors write: the first boolean read is isActive, the second isDisappearingEnabled and
        // the third notificationsEnabled.
        return ConversationState(
            FfiConverterBoolean.read(buf),
            FfiConverterTypeConsentState.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterOptionalTypeDisappearingSettings.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterTypeCommitLogForkStatus.read(buf),
        )
    }

    override fun allocationSize(value: ConversationState) = (
            FfiConverterBoolean.allocationSize(value.isActive) +
            FfiConverterTypeConsentState.allocationSize(value.consentState) +
            FfiConverterOptionalString.allocationSize(value.pausedForVersion) +
            FfiConverterBoolean.allocationSize(value.isDisappearingEnabled) +
            FfiConverterOptionalTypeDisappearingSettings.allocationSize(value.disappearingSettings) +
            FfiConverterBoolean.allocationSize(value.notificationsEnabled) +
            FfiConverterTypeCommitLogForkStatus.allocationSize(value.commitLogForkStatus)
    )

    override fun write(value: ConversationState, buf: ByteBuffer) {
        FfiConverterBoolean.write(value.isActive, buf)
        FfiConverterTypeConsentState.write(value.consentState, buf)
        // pausedForVersion and disappearingSettings may be null and go through optional
        // converters; the other fields always have a value.
        FfiConverterOptionalString.write(value.pausedForVersion, buf)
        FfiConverterBoolean.write(value.isDisappearingEnabled, buf)
        FfiConverterOptionalTypeDisappearingSettings.write(value.disappearingSettings, buf)
        FfiConverterBoolean.write(value.notificationsEnabled, buf)
        FfiConverterTypeCommitLogForkStatus.write(value.commitLogForkStatus, buf)
    }
}
