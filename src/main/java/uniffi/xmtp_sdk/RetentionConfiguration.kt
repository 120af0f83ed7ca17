/*
 * Plain RetentionConfiguration record with 3 fields (groupMessageSeconds, welcomeSeconds,
 * keyPackageSeconds), declared in the order FfiConverterTypeRetentionConfiguration reads and writes
 * them.
 */
package uniffi.xmtp_sdk

data class RetentionConfiguration (
    var `groupMessageSeconds`: ULong, 
    var `welcomeSeconds`: ULong, 
    var `keyPackageSeconds`: ULong
) {
    companion object
}
