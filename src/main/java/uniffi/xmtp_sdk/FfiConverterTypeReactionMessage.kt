/*
 * Serializes a ReactionMessage as five fields laid end to end: id, sender inbox id, sent time,
 * delivery status and the nested Reaction, each handled by its own converter. allocationSize adds
 * up the per-field sizes, so a caller can size the buffer before write fills it in the same order
 * that read consumes.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeReactionMessage : FfiConverterRustBuffer<ReactionMessage> {
    override fun read(buf: ByteBuffer): ReactionMessage =
        ReactionMessage(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterTypeTimestamp.read(buf),
            FfiConverterTypeDeliveryStatus.read(buf),
            FfiConverterTypeReaction.read(buf),
        )

    override fun allocationSize(value: ReactionMessage) =
        (
            FfiConverterString.allocationSize(value.id) +
                FfiConverterString.allocationSize(value.senderInboxId) +
                FfiConverterTypeTimestamp.allocationSize(value.sentAt) +
                FfiConverterTypeDeliveryStatus.allocationSize(value.deliveryStatus) +
                FfiConverterTypeReaction.allocationSize(value.reaction)
        )

    override fun write(
        value: ReactionMessage,
        buf: ByteBuffer,
    ) {
        FfiConverterString.write(value.id, buf)
        FfiConverterString.write(value.senderInboxId, buf)
        FfiConverterTypeTimestamp.write(value.sentAt, buf)
        FfiConverterTypeDeliveryStatus.write(value.deliveryStatus, buf)
        // The nested Reaction goes last and its three fields follow directly, so the delivery
        // status must be fully read before the reaction begins.
        FfiConverterTypeReaction.write(value.reaction, buf)
    }
}
