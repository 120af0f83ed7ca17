/*
 * Stand-in (stubs/wallet-core, see README): Trust Wallet Core's Ethereum signer, behind AnySigner. A legacy (EIP-155)
 * or EIP-1559 transaction of a transfer, an ERC-20 transfer or approve, or a contract call, encoded and signed by
 * web3j.
 */
package wallet.core.java

import com.google.protobuf.ByteString
import java.math.BigInteger
import org.web3j.crypto.Credentials
import org.web3j.crypto.ECKeyPair
import org.web3j.crypto.RawTransaction
import org.web3j.crypto.TransactionEncoder
import org.web3j.utils.Numeric
import wallet.core.jni.Curve
import wallet.core.jni.PrivateKey
import wallet.core.jni.proto.Common.SigningError
import wallet.core.jni.proto.Ethereum
import wallet.core.jni.proto.Ethereum.Transaction.TransactionOneofCase

internal object EthereumSigner {
    private val address = Regex("^0x[0-9a-fA-F]{40}$")

    fun sign(input: Ethereum.SigningInput): Ethereum.SigningOutput {
        val out = Ethereum.SigningOutput.newBuilder()
        return try {
            val key = input.privateKey.toByteArray()
            if (!PrivateKey.isValid(key, Curve.SECP256K1)) throw SigningException(SigningError.Error_invalid_private_key, "invalid private key")
            // Only transfers, ERC-20 transfer and approve, and generic contract calls are built
            // here. Other kinds, such as the NFT transfers that Wallet Core signs, end in
            // Error_invalid_params.
            val tx = input.transaction
            // (value, data) of the call to toAddress.
            val (value, data) = when (tx.transactionOneofCase) {
                TransactionOneofCase.TRANSFER -> uint(tx.transfer.amount) to ByteArray(0)
                TransactionOneofCase.ERC20_TRANSFER ->
                    BigInteger.ZERO to call("a9059cbb", addressWord(tx.erc20Transfer.to), uint(tx.erc20Transfer.amount))
                TransactionOneofCase.ERC20_APPROVE ->
                    BigInteger.ZERO to call("095ea7b3", addressWord(tx.erc20Approve.spender), uint(tx.erc20Approve.amount))
                TransactionOneofCase.CONTRACT_GENERIC -> uint(tx.contractGeneric.amount) to tx.contractGeneric.data.toByteArray()
                else -> throw SigningException(SigningError.Error_invalid_params, "no transaction")
            }
            val to = checked(input.toAddress)
            val chainId = uint(input.chainId).toLong()
            val credentials = Credentials.create(ECKeyPair.create(key))
            // Every mode other than Legacy is signed as an EIP-1559 transaction. The output
            // carries only encoded, without the v, r, s and data fields that Wallet Core also
            // fills in.
            val signed = if (input.txMode == Ethereum.TransactionMode.Legacy) {
                val raw = RawTransaction.createTransaction(uint(input.nonce), uint(input.gasPrice), uint(input.gasLimit), to, value, Numeric.toHexString(data))
                TransactionEncoder.signMessage(raw, chainId, credentials)
            } else {
                val raw = RawTransaction.createTransaction(
                    chainId, uint(input.nonce), uint(input.gasLimit), to, value, Numeric.toHexString(data),
                    uint(input.maxInclusionFeePerGas), uint(input.maxFeePerGas),
                )
                TransactionEncoder.signMessage(raw, credentials)
            }
            out.setEncoded(ByteString.copyFrom(signed)).build()
        } catch (e: SigningException) {
            out.setError(e.error).setErrorMessage(e.message ?: "").build()
        } catch (e: Exception) {
            out.setError(SigningError.Error_general).setErrorMessage(e.message ?: e.toString()).build()
        }
    }

    private fun uint(bytes: ByteString): BigInteger = BigInteger(1, bytes.toByteArray())

    private fun word(value: BigInteger): ByteArray = Numeric.toBytesPadded(value, 32)

    private fun checked(text: String): String {
        if (!address.matches(text)) throw SigningException(SigningError.Error_invalid_address, "invalid address: $text")
        return text
    }

    private fun addressWord(text: String): ByteArray = ByteArray(12) + Numeric.hexStringToByteArray(checked(text))

    private fun call(selector: String, address: ByteArray, amount: BigInteger): ByteArray =
        Numeric.hexStringToByteArray(selector) + address + word(amount)
}

/** A failure that a signer reports in its output's error fields. */
internal class SigningException(val error: SigningError, message: String) : Exception(message)
