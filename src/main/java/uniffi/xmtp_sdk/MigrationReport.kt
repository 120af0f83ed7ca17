/*
 * Holds a migration's archive path plus unsigned 64-bit counts of groups, messages and consent
 * records. The counts use ULong, so they are never negative.
 */
package uniffi.xmtp_sdk

/**
 * Summary returned from a successful migration operation.
 */
data class MigrationReport(
    var `archivePath`: kotlin.String, 
    /**
     * Number of groups created in the destination database.
     */
    var `groupCount`: kotlin.ULong, 
    /**
     * Number of app messages migrated.
     */
    var `messageCount`: kotlin.ULong, 
    /**
     * Number of consent records migrated.
     */
    var `consentCount`: kotlin.ULong) {
    companion object
}
