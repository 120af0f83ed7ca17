/*
 * Converts a MessageRecoveryPage to and from a byte buffer. The messages list is encoded first,
 * then the optional first and last positions, then the hasMore flag and the skippedCount unsigned
 * int.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

object FfiConverterTypeMessageRecoveryPage: FfiConverterRustBuffer<MessageRecoveryPage> {
    /**
     * firstPosition and lastPosition both use the optional position converter. Either one may be
     * null, for example on a page with no messages.
     */
    override fun read(buf: ByteBuffer) =
        MessageRecoveryPage(
            messages = FfiConverterSequenceTypeMessage.read(buf),
            firstPosition = FfiConverterOptionalTypeMessageRecoveryPosition.read(buf),
            lastPosition = FfiConverterOptionalTypeMessageRecoveryPosition.read(buf),
            hasMore = FfiConverterBoolean.read(buf),
            skippedCount = FfiConverterUInt.read(buf),
        )

    /**
     * Each term mirrors one write call below, so adding a field means updating read,
     * allocationSize and write together.
     */
    override fun allocationSize(value: MessageRecoveryPage) = (
            FfiConverterSequenceTypeMessage.allocationSize(value.messages) +
            FfiConverterOptionalTypeMessageRecoveryPosition.allocationSize(value.firstPosition) +
            FfiConverterOptionalTypeMessageRecoveryPosition.allocationSize(value.lastPosition) +
            FfiConverterBoolean.allocationSize(value.hasMore) +
            FfiConverterUInt.allocationSize(value.skippedCount)
    )

    override fun write(value: MessageRecoveryPage, buf: ByteBuffer) {
            FfiConverterSequenceTypeMessage.write(value.messages, buf)
            FfiConverterOptionalTypeMessageRecoveryPosition.write(value.firstPosition, buf)
            FfiConverterOptionalTypeMessageRecoveryPosition.write(value.lastPosition, buf)
            // hasMore and skippedCount come after the variable-length parts, so they can only be
            // reached once the list and positions have been fully read.
            FfiConverterBoolean.write(value.hasMore, buf)
            FfiConverterUInt.write(value.skippedCount, buf)
    }
}
