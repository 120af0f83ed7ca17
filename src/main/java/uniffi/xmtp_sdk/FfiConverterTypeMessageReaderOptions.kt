/*
 * Converts MessageReaderOptions to and from a byte buffer. The three filters, conversationKind,
 * consentStates and from, are each encoded in that order.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

object FfiConverterTypeMessageReaderOptions: FfiConverterRustBuffer<MessageReaderOptions> {
    /**
     * Every field goes through an Optional converter, so a null filter is still encoded and comes
     * back as null rather than being skipped.
     */
    override fun read(buf: ByteBuffer) =
        MessageReaderOptions(
            conversationKind = FfiConverterOptionalTypeConversationKind.read(buf),
            consentStates = FfiConverterOptionalSequenceTypeConsentState.read(buf),
            from = FfiConverterOptionalString.read(buf),
        )

    /**
     * The three optional sizes are summed. An absent filter adds only the optional's marker, not
     * the value itself.
     */
    override fun allocationSize(value: MessageReaderOptions) = (
            FfiConverterOptionalTypeConversationKind.allocationSize(value.conversationKind) +
            FfiConverterOptionalSequenceTypeConsentState.allocationSize(value.consentStates) +
            FfiConverterOptionalString.allocationSize(value.from)
    )

    override fun write(value: MessageReaderOptions, buf: ByteBuffer) {
            FfiConverterOptionalTypeConversationKind.write(value.conversationKind, buf)
            FfiConverterOptionalSequenceTypeConsentState.write(value.consentStates, buf)
            FfiConverterOptionalString.write(value.from, buf)
    }
}
