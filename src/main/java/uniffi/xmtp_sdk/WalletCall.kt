/*
 * Describes one call inside a WalletSendCalls payload, with every field nullable so a call may
 * carry only some of them. Numeric amounts such as value and gas are kept as strings, so no Kotlin
 * numeric range limits them.
 */
package uniffi.xmtp_sdk

/**
 * Wallet-specific call data for EIP-5792 mode.
 */
data class WalletCall(
    /**
     * Optional target address (0x-prefixed, 20 bytes hex).
     */
    var `to`: String?,
    /**
     * Call data. Optional for ERC20 and TransferAsset calls.
     */
    var `data`: String?,
    /**
     * Optional native token value in the wallet's smallest unit.
     */
    var `value`: String?,
    /**
     * Optional gas limit for this call.
     */
    var gas: String?,
    /**
     * Optional metadata for this call.
     */
    var metadata: WalletCallMetadata?
) {
    companion object
}
