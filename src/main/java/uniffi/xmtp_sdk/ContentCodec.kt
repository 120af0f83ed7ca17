/*
 * Declares how a content type's values are turned into EncodedContent and back, together with the
 * fallback text and push decision for a value. The standard codecs (AttachmentCodec and the
 * others) implement it over the standard-content functions.
 */
package uniffi.xmtp_sdk

interface ContentCodec<T> {
    /** The content type this codec handles. */
    val type: ContentTypeId

    fun encode(value: T): EncodedContent

    @Throws(XmtpException::class)
    fun decode(encoded: EncodedContent): T

    /** Text shown by clients that cannot decode this content type, or null for none. */
    fun fallback(value: T): String?

    /** Whether sending value should trigger a push notification. */
    fun shouldPush(value: T): Boolean
}
