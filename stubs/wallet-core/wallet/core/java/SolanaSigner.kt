/*
 * Stand-in (stubs/wallet-core, see README): Trust Wallet Core's Solana signer, behind AnySigner. A legacy message of a
 * SOL transfer, an SPL TransferChecked, or the creation of the recipient's associated token account then the
 * transfer, signed with the ed25519 key and answered as Base58.
 */
package wallet.core.java

import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import wallet.core.jni.Base58
import wallet.core.jni.CoinType
import wallet.core.jni.Curve
import wallet.core.jni.PrivateKey
import wallet.core.jni.proto.Common.SigningError
import wallet.core.jni.proto.Solana
import wallet.core.jni.proto.Solana.SigningInput.TransactionTypeCase

internal object SolanaSigner {
    private const val SYSTEM_PROGRAM = "11111111111111111111111111111111"
    private const val TOKEN_PROGRAM = "TokenkegQfeZyiNwAJbNbGKPFXCWuBvf9Ss623VQ5DA"
    private const val ASSOCIATED_TOKEN_PROGRAM = "ATokenGPvbdGVxr1b2hvZbsiqW5xWH25efTNsLJA8knL"

    private class Account(val key: String, val signer: Boolean, val writable: Boolean)

    private class Instruction(val program: String, val accounts: List<Account>, val data: ByteArray)

    fun sign(input: Solana.SigningInput): Solana.SigningOutput {
        val out = Solana.SigningOutput.newBuilder()
        return try {
            val key = PrivateKey(input.privateKey.toByteArray())
            val signer = Base58.encodeNoCheck(key.getPublicKey(CoinType.SOLANA).data())
            // Only these three types are built here. Wallet Core's other Solana types, such as
            // staking, end in Error_invalid_params.
            val instructions = when (input.transactionTypeCase) {
                TransactionTypeCase.TRANSFER_TRANSACTION -> {
                    val t = input.transferTransaction
                    listOf(Instruction(SYSTEM_PROGRAM, listOf(Account(signer, true, true), Account(t.recipient, false, true)), le(4, 2) + le(8, t.value)))
                }
                TransactionTypeCase.TOKEN_TRANSFER_TRANSACTION -> {
                    val t = input.tokenTransferTransaction
                    // Memo, references and priority-fee settings of the input are not read here,
                    // while Wallet Core adds them as instructions.
                    listOf(transferChecked(signer, t.senderTokenAddress, t.tokenMintAddress, t.recipientTokenAddress, t.amount, t.decimals))
                }
                TransactionTypeCase.CREATE_AND_TRANSFER_TOKEN_TRANSACTION -> {
                    val t = input.createAndTransferTokenTransaction
                    val create = Instruction(
                        ASSOCIATED_TOKEN_PROGRAM,
                        listOf(
                            Account(signer, true, true), Account(t.recipientTokenAddress, false, true),
                            Account(t.recipientMainAddress, false, false), Account(t.tokenMintAddress, false, false),
                            Account(SYSTEM_PROGRAM, false, false), Account(TOKEN_PROGRAM, false, false),
                        ),
                        ByteArray(0),
                    )
                    listOf(create, transferChecked(signer, t.senderTokenAddress, t.tokenMintAddress, t.recipientTokenAddress, t.amount, t.decimals))
                }
                else -> throw SigningException(SigningError.Error_invalid_params, "no transaction")
            }
            // The message is always legacy and the fee payer is always the signing key. Wallet
            // Core also offers versioned messages, a separate fee payer and a durable nonce
            // account.
            val message = compile(signer, instructions, decode(input.recentBlockhash))
            val signature = key.sign(message, Curve.ED25519)!!
            // The result is always Base58 here, whereas Wallet Core can answer Base64 when the
            // input asks for it.
            out.setEncoded(Base58.encodeNoCheck(byteArrayOf(1) + signature + message)).build()
        } catch (e: SigningException) {
            out.setError(e.error).setErrorMessage(e.message ?: "").build()
        } catch (e: Exception) {
            out.setError(SigningError.Error_general).setErrorMessage(e.message ?: e.toString()).build()
        }
    }

    private fun transferChecked(owner: String, source: String, mint: String, destination: String, amount: Long, decimals: Int) = Instruction(
        TOKEN_PROGRAM,
        listOf(Account(source, false, true), Account(mint, false, false), Account(destination, false, true), Account(owner, true, false)),
        byteArrayOf(12) + le(8, amount) + byteArrayOf(decimals.toByte()),
    )

    /**
     * A legacy message: the header, the accounts (the fee payer first, then signers, writable before read-only, then the
     * others likewise, each group in order of first use), the recent blockhash and the compiled instructions.
     */
    private fun compile(payer: String, instructions: List<Instruction>, blockhash: ByteArray): ByteArray {
        val seen = LinkedHashMap<String, Pair<Boolean, Boolean>>()
        fun add(a: Account) {
            val (s, w) = seen[a.key] ?: (false to false)
            seen[a.key] = (s || a.signer) to (w || a.writable)
        }
        add(Account(payer, true, true))
        for (i in instructions) {
            i.accounts.forEach(::add)
            add(Account(i.program, false, false))
        }
        val keys = seen.entries.sortedBy { (key, f) ->
            if (key == payer) 0 else if (f.first) (if (f.second) 1 else 2) else (if (f.second) 3 else 4)
        }
        val out = ByteArrayOutputStream()
        out.write(keys.count { it.value.first })
        out.write(keys.count { it.value.first && !it.value.second })
        out.write(keys.count { !it.value.first && !it.value.second })
        out.write(compact(keys.size))
        keys.forEach { out.write(decode(it.key)) }
        out.write(blockhash)
        out.write(compact(instructions.size))
        val index = keys.map { it.key }
        for (i in instructions) {
            out.write(index.indexOf(i.program))
            out.write(compact(i.accounts.size))
            i.accounts.forEach { out.write(index.indexOf(it.key)) }
            out.write(compact(i.data.size))
            out.write(i.data)
        }
        return out.toByteArray()
    }

    private fun decode(address: String): ByteArray = Base58.decodeNoCheck(address)?.takeIf { it.size == 32 }
        ?: throw SigningException(SigningError.Error_invalid_address, "invalid address: $address")

    private fun le(size: Int, value: Long): ByteArray =
        ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(value).array().copyOf(size)

    /** Solana's compact-u16 length. */
    private fun compact(n: Int): ByteArray {
        val out = ByteArrayOutputStream()
        var v = n
        while (v >= 0x80) {
            out.write((v and 0x7f) or 0x80)
            v = v shr 7
        }
        out.write(v)
        return out.toByteArray()
    }
}
