/*
 * Holds transaction details in mutable properties; data-class equality and copy cover all six
 * fields.
 */
package uniffi.xmtp_sdk

data class TransactionMetadata (
    var `transactionType`: kotlin.String, 
    var `currency`: kotlin.String, 
    var `amount`: kotlin.Double, 
    var `decimals`: kotlin.UInt, 
    var `fromAddress`: kotlin.String, 
    var `toAddress`: kotlin.String
) {
    companion object
}
