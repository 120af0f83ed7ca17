/*
 * Converts LeaveRequest values to and from standard encoded content by wrapping them in the
 * StandardContent.LeaveRequest case.
 */
package uniffi.xmtp_sdk

public class LeaveRequestCodec : ContentCodec<LeaveRequest> {
    override val type: ContentTypeId
        get() = standardContentType(StandardContentKind.LEAVE_REQUEST)

    // Yields null for any other standard content kind; standardValue handles that case.
    @Throws(XmtpException.InvalidArgument::class)
    override fun decode(encoded: EncodedContent): LeaveRequest =
        standardValue(encoded) { (it as? StandardContent.LeaveRequest)?.v1 }

    override fun encode(value: LeaveRequest): EncodedContent =
        encodeStandard(StandardContent.LeaveRequest(value))

    /**
     * Builds the full encoding only to take its fallback text, so each fallback call costs one
     * encode.
     */
    override fun fallback(value: LeaveRequest): String? =
        encode(value).fallback

    /**
     * Ignores the value, so pushing depends only on this codec's content type.
     */
    override fun shouldPush(value: LeaveRequest): Boolean =
        catalogueContentTypeShouldPush(type)
}
