/*
 * Passes the bridge context and id straight to ThumbnailExtractor.extract.
 */
package app.messaging

internal suspend fun getContext(
    bridge: XmtpBridge,
    id: String,
) = ThumbnailExtractor.extract(bridge.context, id)
