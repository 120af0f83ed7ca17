/*
 * Passes the bridge context and id straight to ThumbnailExtractor.extract.
 */
package app.messaging

private suspend fun getContext(
    bridge: XmtpBridge,
    id: String,
) = ThumbnailExtractor.extract(bridge.getContext(), id)
