/*
 * Plain InstallationRef record with 1 field (installationKey), declared in the order
 * FfiConverterTypeInstallationRef reads and writes them.
 */
package uniffi.xmtp_sdk

data class InstallationRef (
    var `installationKey`: ByteArray
) {
    companion object
}
