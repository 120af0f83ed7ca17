/*
 * Groups optional overrides for attachment handling. Every parameter has a default, so
 * `AttachmentOptions()` with no arguments keeps all defaults, and the `var` fields can be changed
 * after construction.
 */
package uniffi.xmtp_sdk

/**
 * Optional settings for attachment handling. A `null` or `false` field leaves the
 * corresponding default in place.
 */
data class AttachmentOptions(
    /** Upper bound on the number of bytes accepted for a download, or `null` for no explicit cap. */
    var maxDownloadBytes: ULong? = null,
    /** Maximum age in seconds of a pending attachment record, or `null` for the default. */
    var maxPendingAgeSeconds: ULong? = null,
    /** Whether downloads may reach private or loopback network addresses. Defaults to `false`. */
    var allowPrivateNetwork: Boolean = false
) {
    companion object
}
