/*
 * Handles read receipts, which carry no data. Encode always builds the ReadReceipt variant. Decode
 * passes standardValue a check on the variant and returns Unit.
 */
package uniffi.xmtp_sdk

/**
 * Codec for read receipts. No rich payload.
 */
class ReadReceiptCodec : ContentCodec<Unit> {
    override val type: ContentTypeId get() = standardContentType(StandardContentKind.READ_RECEIPT)

    @Throws(XmtpException.InvalidArgument::class)
    override fun decode(encoded: EncodedContent) {
        standardValue(encoded) {
            // Null marks any other variant as not a read receipt.
            if (it is StandardContent.ReadReceipt) Unit else null
        }
    }

    override fun encode(value: Unit): EncodedContent = encodeStandard(StandardContent.ReadReceipt)

    override fun fallback(value: Unit): String? = encode(value).fallback

    override fun shouldPush(value: Unit): Boolean = catalogueContentTypeShouldPush(type)
}
