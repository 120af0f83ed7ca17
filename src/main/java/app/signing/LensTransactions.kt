/*
 * The Lens chain side of the feed jobs, over LensAccountRpc. A Lens action that the user confirmed
 * (PersonaRepository) is parked here as a prepared write; signTransaction signs it once with the
 * identity's key, with the nonce and fees the caller's relay sets, and sends it, the way
 * PendingWriteStore prepares, signs and sends; getTxStatus and waitForTransaction follow what was
 * sent. Each network's JSON-RPC address is the setting lens.<network name>.rpc (a Java system
 * property), the public RPC of Lens's testnet when unset.
 */
package app.signing

import com.google.protobuf.ByteString
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONObject
import wallet.core.java.AnySigner
import wallet.core.jni.CoinType
import wallet.core.jni.HDWallet
import wallet.core.jni.proto.Common.SigningError
import wallet.core.jni.proto.Ethereum

class LensTransactions(private val vault: WalletStore) {
    /** A confirmed call from the identity's address [from] to [to], on the app's network [chainId]. */
    class Write(
        val identity: String,
        val chainId: Int,
        val index: Long,
        val from: String,
        val to: String,
        val data: ByteArray,
    )

    private val writes = PendingWriteStore<Write, ByteArray>(WRITE_TTL_MILLIS)

    /** Each hash sent, with its network and the second it was sent. */
    private val submitted = ConcurrentHashMap<String, Pair<Int, Long>>()

    fun rpcFor(chainId: Int): LensAccountRpc {
        val name = environment(chainId).name
        return LensAccountRpc(
            System.getProperty("lens.$name.rpc") ?: DEFAULT_RPC[name]
                ?: throw LensFeedException("unconfigured", "no chain address for $name"),
        )
    }

    internal fun prepare(write: Write): String = writes.prepare(write)

    /**
     * Signs the prepared write [id] as an EIP-1559 transaction with the decimal nonce, gasLimit,
     * maxFeePerGas and maxPriorityFeePerGas in [fees], sends it and returns its hash.
     */
    suspend fun signTransaction(id: String, fees: String): String {
        val quantities = runCatching { JSONObject(fees) }.getOrElse { throw InvalidRequestException("fees: not a JSON object") }
        writes.sign(id) { write ->
            vault.signWith(write.identity, Localizer.get("reasonFeedSign")) { mnemonic ->
                HdKeyDeriver.deriveKey(HDWallet(mnemonic, ""), write.chainId, write.index, PersonaRepository.ROLE) { key ->
                    if (CoinType.ETHEREUM.deriveAddress(key).lowercase() != write.from) {
                        throw LensFeedException("identity", "the key is not this identity's")
                    }
                    fun quantity(name: String) = ByteString.copyFrom(RlpEncoder.toMinimalBytes(BigInt.parse(quantities.optString(name), label = name)))
                    val input = Ethereum.SigningInput.newBuilder()
                        .setChainId(ByteString.copyFrom(RlpEncoder.toMinimalBytes(environment(write.chainId).tx.chainId.toBigInteger())))
                        .setNonce(quantity("nonce"))
                        .setGasLimit(quantity("gasLimit"))
                        .setTxMode(Ethereum.TransactionMode.Enveloped)
                        .setMaxFeePerGas(quantity("maxFeePerGas"))
                        .setMaxInclusionFeePerGas(quantity("maxPriorityFeePerGas"))
                        .setToAddress(write.to)
                        .setPrivateKey(ByteString.copyFrom(key.data()))
                        .setTransaction(
                            Ethereum.Transaction.newBuilder().setContractGeneric(
                                Ethereum.Transaction.ContractGeneric.newBuilder()
                                    .setAmount(ByteString.EMPTY).setData(ByteString.copyFrom(write.data)),
                            ),
                        )
                        .build()
                    val out = AnySigner.sign(input, CoinType.ETHEREUM, Ethereum.SigningOutput.parser())
                    if (out.error != SigningError.OK) throw LensFeedException("sign", out.errorMessage)
                    out.encoded.toByteArray()
                }
            }
        }
        val (write, raw) = writes.send(id)
        val hash = rpcFor(write.chainId).sendRawTransaction(raw)
        submitted[hash.lowercase()] = write.chainId to System.currentTimeMillis() / 1_000
        return hash
    }

    /** "confirmed", "reverted", "pending" or "dropped", for a transaction sent by [signTransaction]. */
    suspend fun getTxStatus(hash: String): String {
        val (chainId, sentAt) = submitted[hash.lowercase()] ?: throw LensFeedException("tx", "not a transaction sent from here")
        return rpcFor(chainId).getTxStatus(hash, sentAt)
    }

    /** Whether the transaction succeeded, once it has a receipt; throws after [timeoutMillis]. */
    suspend fun waitForTransaction(chainId: Int, hash: String, timeoutMillis: Long): Boolean =
        rpcFor(chainId).waitForReceipt(hash, timeoutMillis)

    companion object {
        /** A confirmed write that isn't signed within this time is dropped. */
        private const val WRITE_TTL_MILLIS = 10 * 60_000L

        private val DEFAULT_RPC = mapOf("testnet" to "https://rpc.testnet.lens.xyz")

        fun environment(chainId: Int): LensEnvironment =
            LensEnvironment.forChainId(chainId) ?: throw LensFeedException("unconfigured", "no Lens network $chainId in this build")
    }
}
