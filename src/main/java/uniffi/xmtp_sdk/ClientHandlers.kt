/*
 * Plain ClientHandlers record with 1 field (preAuthenticate), declared in the order
 * FfiConverterTypeClientHandlers reads and writes them.
 */
package uniffi.xmtp_sdk

data class ClientHandlers (
    var `preAuthenticate`: PreAuthenticate? = null
) {
    companion object
}
