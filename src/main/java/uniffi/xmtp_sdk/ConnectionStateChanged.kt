/*
 * Plain ConnectionStateChanged record with 2 fields (previous, current), declared in the order
 * FfiConverterTypeConnectionStateChanged reads and writes them.
 */
package uniffi.xmtp_sdk

data class ConnectionStateChanged (
    var `previous`: ConnectionState, 
    var `current`: ConnectionState
) {
    companion object
}
