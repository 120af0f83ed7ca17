/*
 * Passes the bridge context and id straight to ThumbnailExtractor.load.
 */
package app.messaging

internal suspend fun loadThumbnail(
    bridge: XmtpBridge,
    id: String,
) = ThumbnailExtractor.load(bridge.context, id)
