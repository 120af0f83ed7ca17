/*
 * Converts ReactionV2Content to and from the standard Reaction content variant, copying reference,
 * referenceInboxId and reaction across unchanged in both directions. The fallback text comes from
 * a full encode, and push behaviour is looked up by this codec's content type.
 */
package uniffi.xmtp_sdk

/**
 * Codec for [ReactionV2Content], carried as standard reaction content.
 */
class ReactionV2Codec : ContentCodec<ReactionV2Content> {
    override val type: ContentTypeId get() = standardContentType(StandardContentKind.REACTION)

    @Throws(XmtpException.InvalidArgument::class)
    override fun decode(encoded: EncodedContent): ReactionV2Content =
        (standardValue(encoded) {
            (it as? StandardContent.Reaction)?.let { c ->
                ReactionV2Content(c.reference, c.referenceInboxId, c.reaction)
            }
        }) as ReactionV2Content

    override fun encode(value: ReactionV2Content): EncodedContent =
        encodeStandard(
            StandardContent.Reaction(value.reference, value.referenceInboxId, value.reaction),
        )

    override fun fallback(value: ReactionV2Content): String? = encode(value).fallback

    override fun shouldPush(value: ReactionV2Content): Boolean =
        catalogueContentTypeShouldPush(type)
}
