/*
 * Enumerates the background-worker slots that WorkerInterval rows refer to through their kind
 * field.
 */
package uniffi.xmtp_sdk

/**
 * Inspectable background-worker slot.
 */
enum class WorkerKind {

    DEVICE_SYNC,
    DISAPPEARING_MESSAGES,
    COMMIT_LOG,
    TASK_RUNNER,
    CONFIGURATION_REFRESH,
    HMAC_EPOCH,
    ATTACHMENT_CLEANUP;

    companion object
}
