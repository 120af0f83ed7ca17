/*
 * Every setting except kind is nullable, so a row need not supply interval, jitter and enabled
 * together.
 */
package uniffi.xmtp_sdk

/**
 * One worker interval override row from the custom-intervals FFI.
 */
data class WorkerInterval(
    var kind: WorkerKind,
    var intervalNs: ULong?,
    var jitterNs: ULong?,
    var enabled: Boolean?
) {
    companion object
}
