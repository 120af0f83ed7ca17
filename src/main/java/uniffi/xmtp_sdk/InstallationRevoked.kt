/*
 * Plain InstallationRevoked record with 2 fields (installationKey, isThisInstallation), declared in
 * the order FfiConverterTypeInstallationRevoked reads and writes them.
 */
package uniffi.xmtp_sdk

data class InstallationRevoked (
    var `installationKey`: ByteArray, 
    var `isThisInstallation`: Boolean
) {
    companion object
}
