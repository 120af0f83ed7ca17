/*
 * Plain InstallationCapabilities record with 4 fields (installationId, isOwn, supportedExtensions,
 * capabilitiesKnown), declared in the order FfiConverterTypeInstallationCapabilities reads and
 * writes them.
 */
package uniffi.xmtp_sdk

data class InstallationCapabilities (
    var `installationId`: String, 
    var `isOwn`: Boolean, 
    var `supportedExtensions`: List<MlsExtensionType>, 
    var `capabilitiesKnown`: Boolean
) {
    companion object
}
