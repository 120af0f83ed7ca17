/*
 * networkId and reference are required, namespace and metadata may be null, and every field stays
 * mutable.
 */
package uniffi.xmtp_sdk

// Reference to an on-chain transaction, with optional metadata describing it
data class TransactionReference (
    var `namespace`: kotlin.String?, 
    var `networkId`: kotlin.String, 
    var `reference`: kotlin.String, 
    var `metadata`: TransactionMetadata?
) {
    companion object
}
