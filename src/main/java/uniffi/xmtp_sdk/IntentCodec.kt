/*
 * Converts Intent values to and from standard encoded content by wrapping them in the
 * StandardContent.Intent case.
 */
package uniffi.xmtp_sdk

public class IntentCodec : ContentCodec<Intent> {
    override val type: ContentTypeId
        get() = standardContentType(StandardContentKind.INTENT)

    // Yields null for any other standard content kind; standardValue handles that case.
    @Throws(XmtpException.InvalidArgument::class)
    override fun decode(encoded: EncodedContent): Intent =
        standardValue(encoded) { (it as? StandardContent.Intent)?.v1 }

    override fun encode(value: Intent): EncodedContent =
        encodeStandard(StandardContent.Intent(value))

    /**
     * Runs a full encode just to read its fallback text.
     */
    override fun fallback(value: Intent): String? =
        encode(value).fallback

    /**
     * Ignores the value, so the push decision depends only on the content type.
     */
    override fun shouldPush(value: Intent): Boolean =
        catalogueContentTypeShouldPush(type)
}
