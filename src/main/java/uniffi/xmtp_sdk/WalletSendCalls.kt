/*
 * Holds the wallet_sendCalls body that WalletSendCallsCodec wraps as standard content when
 * encoding and extracts when decoding. Each entry of calls is a WalletCall, and capabilities may
 * be null, which is distinct from an empty map. All fields are var, so a decoded value can be
 * edited before it is encoded again.
 */
package uniffi.xmtp_sdk

/**
 * EIP-5792 wallet_sendCalls payload body (version 1.0).
 *
 * Struct without per-version suffix. Use with `WalletSendCallsCodec` for
 * encoding/decoding.
 */
data class WalletSendCalls(
    /**
     * Spec version (current: `"1.0"`).
     */
    var version: String,
    /**
     * EIP-155 chain ID (decimal string for JS interop, hex in fallback text).
     */
    var chainId: String,
    /**
     * Origin address that initiated the call request (0x-prefixed hex).
     */
    var `from`: String,
    /**
     * List of calls to execute.
     */
    var calls: List<WalletCall>,
    /**
     * Optional capabilities map for extensions.
     */
    var capabilities: Map<String, String>?
) {
    companion object
}
