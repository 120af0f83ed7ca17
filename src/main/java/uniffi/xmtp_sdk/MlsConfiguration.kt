/*
 * Holds default group settings: unsigned 64-bit limits on group members and on installations per
 * inbox, plus a commit-log flag that, unlike the limits, may be null.
 */
package uniffi.xmtp_sdk

/**
 * Default group configuration that overrides the built-in MLS group defaults.
 */
data class MlsConfiguration(
    /**
     * Default max group size enforced for newly-created groups.
     */
    var `maxGroupMembers`: kotlin.ULong, 
    /**
     * Default max installations per inbox.
     */
    var `maxInstallationsPerInbox`: kotlin.ULong, 
    /**
     * Whether newly-created groups enable the MLS commit log.
     */
    var `commitLogEnabled`: kotlin.Boolean?) {
    companion object
}
