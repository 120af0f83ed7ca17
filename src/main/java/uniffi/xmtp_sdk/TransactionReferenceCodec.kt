/*
 * Converts TransactionReference to and from EncodedContent by wrapping it as
 * StandardContent.TransactionReference, and hands encoding, fallback text and push decisions to
 * shared standard-content helpers.
 */
package uniffi.xmtp_sdk

class TransactionReferenceCodec : ContentCodec<TransactionReference> {
    override val type: ContentTypeId
        get() = standardContentType(StandardContentKind.TRANSACTION_REFERENCE)

    override fun encode(value: TransactionReference): EncodedContent {
        return encodeStandard(StandardContent.TransactionReference(value))
    }

    @Throws(XmtpException.InvalidArgument::class)
    override fun decode(encoded: EncodedContent): TransactionReference {
        // The as? cast turns a payload of any other StandardContent kind into null instead of
        // throwing ClassCastException.
        return standardValue(encoded) { (it as? StandardContent.TransactionReference)?.v1 }
    }

    override fun fallback(value: TransactionReference): String? = encode(value).fallback
    override fun shouldPush(value: TransactionReference): Boolean = catalogueContentTypeShouldPush(type)
}
