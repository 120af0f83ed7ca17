/*
 * Converts Attachment values to and from EncodedContent under the standard attachment content
 * type.
 */
package uniffi.xmtp_sdk

/**
 * Codec for the standard attachment content type.
 */
class AttachmentCodec : ContentCodec<Attachment> {
    override val type: ContentTypeId get() = standardContentType(StandardContentKind.ATTACHMENT)
    override fun encode(`value`: Attachment): EncodedContent = encodeStandard(StandardContent.Attachment(`value`))
    @Throws(XmtpException.InvalidArgument::class)
    override fun decode(`encoded`: EncodedContent): Attachment = standardValue(`encoded`) { (it as? StandardContent.Attachment)?.`v1` }
    /**
     * Runs a full encode only to read its fallback text.
     */
    override fun fallback(`value`: Attachment): kotlin.String? = this.`encode`(`value`).`fallback`
    /**
     * Whether to push depends only on the content type and never on the value.
     */
    override fun shouldPush(`value`: Attachment): kotlin.Boolean = catalogueContentTypeShouldPush(type)
}
