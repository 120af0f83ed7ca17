/*
 * Attaches descriptive data to a WalletCall, where description and transactionType are required
 * and extra holds any remaining fields as string pairs.
 */
package uniffi.xmtp_sdk

/**
 * Metadata attached to a wallet call.
 */
data class WalletCallMetadata(
    /**
     * Human-readable description.
     */
    var description: String,
    /**
     * Transaction type (for example `erc20`, `permit2`, `approval`, `transferAsset`).
     */
    var transactionType: String,
    /**
     * Additional fields preserved as JSON object.
     */
    var extra: Map<String, String>
) {
    companion object
}
