/*
 * Stand-in for Trust Wallet Core's AnySigner (wallet.core.java; see README, stubs/wallet-core): signs the protobuf
 * SigningInput of a coin and answers its SigningOutput, with failures in the output's error fields.
 */
package wallet.core.java

import com.google.protobuf.MessageLite
import com.google.protobuf.Parser
import wallet.core.jni.CoinType

object AnySigner {
    @JvmStatic
    fun <T : MessageLite> sign(input: MessageLite, coin: CoinType, parser: Parser<T>): T {
        val output: MessageLite = when (coin) {
            CoinType.ETHEREUM -> EthereumSigner.sign(input as wallet.core.jni.proto.Ethereum.SigningInput)
            CoinType.TRON -> TronSigner.sign(input as wallet.core.jni.proto.Tron.SigningInput)
            CoinType.SOLANA -> SolanaSigner.sign(input as wallet.core.jni.proto.Solana.SigningInput)
            CoinType.BITCOIN -> BitcoinSigner.sign(input as wallet.core.jni.proto.Bitcoin.SigningInput)
        }
        return parser.parseFrom(output.toByteString())
    }
}
