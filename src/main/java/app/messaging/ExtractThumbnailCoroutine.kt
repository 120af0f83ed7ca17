/*
 * Passes the bridge context and id straight to ThumbnailExtractor.extract.
 */
package app.messaging

internal suspend fun extractThumbnail(
    bridge: XmtpBridge,
    id: String,
) = ThumbnailExtractor.extract(bridge.context, id)
