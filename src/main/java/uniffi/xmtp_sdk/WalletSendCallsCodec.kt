/*
 * Converts WalletSendCalls to and from EncodedContent through the shared standard-content helpers,
 * tagged with the WALLET_SEND_CALLS content type.
 */
package uniffi.xmtp_sdk

/**
 * Canonical codec for EIP-5792 `wallet_sendCalls` over standard content.
 */
class WalletSendCallsCodec : ContentCodec<WalletSendCalls> {
    override val type: ContentTypeId
        get() = standardContentType(StandardContentKind.WALLET_SEND_CALLS)

    /**
     * The lambda returns the v1 payload only when the standard content is a WalletSendCalls, and
     * null for any other kind.
     */
    override fun decode(encoded: EncodedContent): WalletSendCalls = standardValue(encoded) { standard ->
        (standard as? StandardContent.WalletSendCalls)?.v1
    } as WalletSendCalls

    override fun encode(value: WalletSendCalls): EncodedContent = encodeStandard(StandardContent.WalletSendCalls(value))

    /**
     * Fallback text is taken from a full encode of the value.
     */
    override fun fallback(value: WalletSendCalls): String? = encode(value).fallback

    /**
     * Push depends only on the content type, never on the value.
     */
    override fun shouldPush(value: WalletSendCalls): Boolean = catalogueContentTypeShouldPush(type)
}
