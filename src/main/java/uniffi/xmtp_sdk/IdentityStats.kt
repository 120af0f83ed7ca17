/*
 * Plain IdentityStats record with 2 fields (getInboxIds, verifySmartContractWalletSignatures),
 * declared in the order FfiConverterTypeIdentityStats reads and writes them.
 */
package uniffi.xmtp_sdk

data class IdentityStats (
    var `getInboxIds`: ULong, 
    var `verifySmartContractWalletSignatures`: ULong
) {
    companion object
}
