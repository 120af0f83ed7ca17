/*
 * Plain MultiRemoteAttachment record with 1 field (attachments), declared in the order
 * FfiConverterTypeMultiRemoteAttachment reads and writes them.
 */
package uniffi.xmtp_sdk

data class MultiRemoteAttachment (
    var `attachments`: List<RemoteAttachment>
) {
    companion object
}
