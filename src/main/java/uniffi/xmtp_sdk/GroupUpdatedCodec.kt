/*
 * Converts GroupUpdated values to and from EncodedContent through the shared standard-content
 * helpers, wrapping them as StandardContent.GroupUpdated and reading back its v1 payload.
 */
package uniffi.xmtp_sdk

class GroupUpdatedCodec : ContentCodec<GroupUpdated> {
    override val type get() = standardContentType(StandardContentKind.GROUP_UPDATED)

    @Throws(XmtpException.InvalidArgument::class)
    override fun decode(encoded: EncodedContent) = standardValue(encoded) {
        if (it is StandardContent.GroupUpdated) it.v1 else null
    }

    override fun encode(value: GroupUpdated) = encodeStandard(StandardContent.GroupUpdated(value))

    /**
     * The fallback text comes from a full encode of the value.
     */
    override fun fallback(value: GroupUpdated) = encode(value).fallback

    /**
     * Whether to push depends only on the content type, never on the value.
     */
    override fun shouldPush(value: GroupUpdated) = catalogueContentTypeShouldPush(type)
}
