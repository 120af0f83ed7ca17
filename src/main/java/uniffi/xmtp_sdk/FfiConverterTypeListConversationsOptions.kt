/*
 * Converts ListConversationsOptions, a bundle of mostly optional list filters, to and from a
 * RustBuffer. Each field is handed to its own converter in a fixed sequence, and the optional
 * converters decide how an absent value is encoded. Because read, allocationSize and write share
 * that sequence, a change to one must be mirrored in the other two.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeListConversationsOptions: FfiConverterRustBuffer<ListConversationsOptions> {
    override fun read(buf: ByteBuffer): ListConversationsOptions {
        // The four timestamp bounds share one converter, so only their position tells createdAfter
        // from lastActivityBefore. Swapping two of these lines would still decode without error,
        // but it would apply the wrong bound.
        return ListConversationsOptions(
            kind = FfiConverterOptionalTypeConversationKind.read(buf),
            consentStates = FfiConverterOptionalSequenceTypeConsentState.read(buf),
            createdAfter = FfiConverterOptionalTypeTimestamp.read(buf),
            createdBefore = FfiConverterOptionalTypeTimestamp.read(buf),
            lastActivityAfter = FfiConverterOptionalTypeTimestamp.read(buf),
            lastActivityBefore = FfiConverterOptionalTypeTimestamp.read(buf),
            limit = FfiConverterOptionalUInt.read(buf),
            orderBy = FfiConverterOptionalTypeConversationOrder.read(buf),
            includeDuplicateDms = FfiConverterBoolean.read(buf),
            beforeId = FfiConverterOptionalTypeConversationId.read(buf),
        )
    }

    /**
     * The size depends on which optional fields are set and on how many consent states are listed,
     * so it is computed from each value rather than fixed.
     */
    override fun allocationSize(value: ListConversationsOptions) = (
            FfiConverterOptionalTypeConversationKind.allocationSize(value.kind) +
            FfiConverterOptionalSequenceTypeConsentState.allocationSize(value.consentStates) +
            FfiConverterOptionalTypeTimestamp.allocationSize(value.createdAfter) +
            FfiConverterOptionalTypeTimestamp.allocationSize(value.createdBefore) +
            FfiConverterOptionalTypeTimestamp.allocationSize(value.lastActivityAfter) +
            FfiConverterOptionalTypeTimestamp.allocationSize(value.lastActivityBefore) +
            FfiConverterOptionalUInt.allocationSize(value.limit) +
            FfiConverterOptionalTypeConversationOrder.allocationSize(value.orderBy) +
            FfiConverterBoolean.allocationSize(value.includeDuplicateDms) +
            FfiConverterOptionalTypeConversationId.allocationSize(value.beforeId)
    )

    override fun write(value: ListConversationsOptions, buf: ByteBuffer) {
            FfiConverterOptionalTypeConversationKind.write(value.kind, buf)
            FfiConverterOptionalSequenceTypeConsentState.write(value.consentStates, buf)
            FfiConverterOptionalTypeTimestamp.write(value.createdAfter, buf)
            FfiConverterOptionalTypeTimestamp.write(value.createdBefore, buf)
            FfiConverterOptionalTypeTimestamp.write(value.lastActivityAfter, buf)
            FfiConverterOptionalTypeTimestamp.write(value.lastActivityBefore, buf)
            FfiConverterOptionalUInt.write(value.limit, buf)
            FfiConverterOptionalTypeConversationOrder.write(value.orderBy, buf)
            // includeDuplicateDms is the only non-optional field, so a value is always written for
            // it.
            FfiConverterBoolean.write(value.includeDuplicateDms, buf)
            FfiConverterOptionalTypeConversationId.write(value.beforeId, buf)
    }
}
