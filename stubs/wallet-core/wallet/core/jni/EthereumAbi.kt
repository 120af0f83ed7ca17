/*
 * Stand-in for Trust Wallet Core's EthereumAbi (wallet.core.jni; see README, stubs/wallet-core): the EIP-712 digest of
 * typed data, computed by web3j's StructuredDataEncoder.
 */
package wallet.core.jni

import org.web3j.crypto.StructuredDataEncoder

object EthereumAbi {
    /** keccak256(0x1901 ‖ domainSeparator ‖ hashStruct(message)) of an EIP-712 JSON; empty if the JSON isn't valid typed data. */
    @JvmStatic
    fun encodeTyped(messageJson: String): ByteArray =
        runCatching { StructuredDataEncoder(messageJson).hashStructuredData() }.getOrDefault(ByteArray(0))
}
