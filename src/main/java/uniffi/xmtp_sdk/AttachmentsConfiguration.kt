/*
 * Holds the required attachment settings. Unlike `AttachmentOptions`, no field has a default, so
 * all three must be given.
 */
package uniffi.xmtp_sdk

/**
 * Configuration of the attachments module: the base URL of the attachment service,
 * the maximum upload size in bytes and the retention period in seconds.
 */
data class AttachmentsConfiguration(
    var baseUrl: String,
    var maxUploadBytes: ULong,
    var retentionSeconds: ULong
) {
    companion object
}
