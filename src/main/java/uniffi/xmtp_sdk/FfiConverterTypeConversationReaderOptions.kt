/*
 * Serializes ConversationReaderOptions, whose two fields are both optional: a conversation kind
 * filter and a list of consent states. Each goes through its own optional converter, and read,
 * allocationSize and write all take kind first, then consent states.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeConversationReaderOptions: FfiConverterRustBuffer<ConversationReaderOptions> {
    override fun read(buf: ByteBuffer): ConversationReaderOptions {
        return ConversationReaderOptions(
            FfiConverterOptionalTypeConversationKind.read(buf),
            FfiConverterOptionalSequenceTypeConsentState.read(buf),
        )
    }

    override fun allocationSize(value: ConversationReaderOptions) = (
            FfiConverterOptionalTypeConversationKind.allocationSize(value.kind) +
            FfiConverterOptionalSequenceTypeConsentState.allocationSize(value.consentStates)
    )

    override fun write(value: ConversationReaderOptions, buf: ByteBuffer) {
        // Either field may be null on its own; each is encoded separately, so one being absent
        // does not affect the other.
        FfiConverterOptionalTypeConversationKind.write(value.kind, buf)
        FfiConverterOptionalSequenceTypeConsentState.write(value.consentStates, buf)
    }
}
