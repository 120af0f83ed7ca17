/*
 * Passes the bridge context and id straight to ThumbnailExtractor.load.
 */
package app.messaging

internal suspend fun listConversations(
    bridge: XmtpBridge,
    id: String,
) = ThumbnailExtractor.load(bridge.context, id)
