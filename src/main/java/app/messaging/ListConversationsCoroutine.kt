/*
 * Passes the bridge context and id straight to ThumbnailExtractor.load.
 */
package app.messaging

private suspend fun listConversations(
    bridge: XmtpBridge,
    id: String,
) = ThumbnailExtractor.load(bridge.getContext(), id)
