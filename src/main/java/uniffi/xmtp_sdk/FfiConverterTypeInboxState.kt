/*
 * Converts InboxState to and from a buffer by chaining seven field converters: a string, sequences
 * of identities and installations, a single recovery identity, an optional signature kind, an
 * optional handle and a list of other handles. allocationSize, read and write each visit the
 * fields in the same fixed order, and that order is the wire layout. Adding or moving a field
 * therefore means changing all three methods together.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeInboxState: FfiConverterRustBuffer<InboxState> {
    override fun allocationSize(value: InboxState): ULong {
        return (
            FfiConverterString.allocationSize(value.`inboxId`) +
            FfiConverterSequenceTypePublicIdentity.allocationSize(value.`identities`) +
            FfiConverterSequenceTypeInstallation.allocationSize(value.`installations`) +
            FfiConverterTypePublicIdentity.allocationSize(value.`recoveryIdentity`) +
            FfiConverterOptionalTypeSignatureKind.allocationSize(value.`creationSignatureKind`) +
            FfiConverterOptionalString.allocationSize(value.`handle`) +
            FfiConverterSequenceString.allocationSize(value.`otherHandles`)
        )
    }

    /**
     * Each read advances the buffer, and Kotlin evaluates arguments left to right, so this call
     * order has to match the constructor's parameter order.
     */
    override fun read(buf: ByteBuffer): InboxState {
        return InboxState(
            FfiConverterString.read(buf),
            FfiConverterSequenceTypePublicIdentity.read(buf),
            FfiConverterSequenceTypeInstallation.read(buf),
            FfiConverterTypePublicIdentity.read(buf),
            FfiConverterOptionalTypeSignatureKind.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterSequenceString.read(buf),
        )
    }

    override fun write(value: InboxState, buf: ByteBuffer) {
        FfiConverterString.write(value.`inboxId`, buf)
        FfiConverterSequenceTypePublicIdentity.write(value.`identities`, buf)
        FfiConverterSequenceTypeInstallation.write(value.`installations`, buf)
        FfiConverterTypePublicIdentity.write(value.`recoveryIdentity`, buf)
        FfiConverterOptionalTypeSignatureKind.write(value.`creationSignatureKind`, buf)
        FfiConverterOptionalString.write(value.`handle`, buf)
        FfiConverterSequenceString.write(value.`otherHandles`, buf)
    }
}
