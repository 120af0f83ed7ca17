/*
 * Plain ServerConfiguration record with 11 fields (identifier, serverVersion, minLibxmtpVersion,
 * auth, retention, limits, mls, handles, smartContractWalletChains, attachments,
 * applicationComponents), declared in the order FfiConverterTypeServerConfiguration reads and
 * writes them.
 */
package uniffi.xmtp_sdk

data class ServerConfiguration (
    var `identifier`: String, 
    var `serverVersion`: String, 
    var `minLibxmtpVersion`: String, 
    var `auth`: AuthConfiguration, 
    var `retention`: RetentionConfiguration, 
    var `limits`: LimitsConfiguration, 
    var `mls`: MlsConfiguration, 
    var `handles`: HandlesConfiguration, 
    var `smartContractWalletChains`: List<String>, 
    var `attachments`: AttachmentsConfiguration? = null, 
    var `applicationComponents`: List<ApplicationComponentDefinition>
) {
    companion object
}
