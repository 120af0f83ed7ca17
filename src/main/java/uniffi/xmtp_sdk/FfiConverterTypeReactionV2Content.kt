/*
 * Reads and writes a ReactionV2Content as a reference string, an optional inbox id and a nested
 * Reaction, in that order. The optional inbox id goes through its own converter, which decides how
 * null is marked, and the Reaction that follows starts wherever that converter leaves the buffer
 * position.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeReactionV2Content : FfiConverterRustBuffer<ReactionV2Content> {
    override fun read(buf: ByteBuffer): ReactionV2Content =
        ReactionV2Content(
            FfiConverterString.read(buf),
            FfiConverterOptionalTypeInboxId.read(buf),
            FfiConverterTypeReaction.read(buf),
        )

    override fun allocationSize(value: ReactionV2Content) =
        (
            FfiConverterString.allocationSize(value.reference) +
                FfiConverterOptionalTypeInboxId.allocationSize(value.referenceInboxId) +
                FfiConverterTypeReaction.allocationSize(value.reaction)
        )

    override fun write(
        value: ReactionV2Content,
        buf: ByteBuffer,
    ) {
        FfiConverterString.write(value.reference, buf)
        FfiConverterOptionalTypeInboxId.write(value.referenceInboxId, buf)
        FfiConverterTypeReaction.write(value.reaction, buf)
    }
}
