/*
 * Plain ClientRejectedByServer record with 2 fields (cause, minLibxmtpVersion), declared in the
 * order FfiConverterTypeClientRejectedByServer reads and writes them.
 */
package uniffi.xmtp_sdk

data class ClientRejectedByServer (
    var `cause`: RejectionCause, 
    var `minLibxmtpVersion`: String? = null
) {
    companion object
}
