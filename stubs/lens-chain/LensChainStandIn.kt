/*
 * Stand-in for the Lens chain's JSON-RPC node (README): an HTTP server on 127.0.0.1 answering the
 * JSON-RPC 2.0 methods the app calls, over a chain kept in memory. A signed transaction sent with
 * eth_sendRawTransaction (legacy or EIP-1559, for this chain id, with the sender's next nonce) is
 * mined at once into a block of its own and gets a receipt. Lens accounts are made with the
 * stand-in's own method standin_createAccount [owner]; a transaction to one runs the account's
 * calls: addAccountManager and removeAccountManager by the owner, with their events in the logs;
 * executeTransaction and setMetadataURI by the owner or a manager; anything else, or another
 * sender, reverts (status 0x0). eth_call reads owner() and isAccountManager(address) at a block,
 * replaying the manager events up to it. Only POST / is served; other paths answer 404.
 */
package standin.lenschain

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.math.BigInteger
import java.net.InetSocketAddress
import org.json.JSONArray
import org.json.JSONObject
import org.web3j.crypto.Hash
import org.web3j.crypto.SignedRawTransaction
import org.web3j.crypto.TransactionDecoder
import org.web3j.crypto.transaction.type.Transaction2930
import org.web3j.utils.Numeric

class LensChainStandIn private constructor(val chainId: Long, private val server: HttpServer) : AutoCloseable {
    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    private class RpcError(val code: Int, message: String) : Exception(message)

    private val owners = HashMap<String, String>()
    private val blocks = ArrayList<JSONObject>()
    private val transactions = HashMap<String, JSONObject>()
    private val receipts = HashMap<String, JSONObject>()
    private val logs = ArrayList<JSONObject>()
    private val nonces = HashMap<String, BigInteger>()

    init {
        mine(emptyList())
    }

    /** A new Lens account owned by [owner]; its address. */
    @Synchronized
    fun createAccount(owner: String): String {
        val account = "0x" + hex(Hash.sha3("$owner/${owners.size}".toByteArray())).takeLast(40)
        owners[account] = address(owner)
        return account
    }

    private fun handle(exchange: HttpExchange) {
        exchange.use {
            if (exchange.requestMethod != "POST" || exchange.requestURI.path != "/") {
                exchange.sendResponseHeaders(404, -1)
                return
            }
            val response = JSONObject().put("jsonrpc", "2.0")
            try {
                // A batch, a JSON array of requests, fails here as a parse error, while JSON-RPC
                // 2.0 lets a server answer a batch with an array of responses.
                val request = runCatching { JSONObject(exchange.requestBody.readBytes().decodeToString()) }
                    .getOrElse { throw RpcError(-32700, "parse error") }
                response.put("id", request.opt("id"))
                val result = synchronized(this) { call(request.getString("method"), request.optJSONArray("params") ?: JSONArray()) }
                response.put("result", result ?: JSONObject.NULL)
            } catch (e: RpcError) {
                response.put("error", JSONObject().put("code", e.code).put("message", e.message))
            } catch (e: Exception) {
                response.put("error", JSONObject().put("code", -32602).put("message", "invalid params: ${e.message}"))
            }
            val body = response.toString().toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.write(body)
        }
    }

    /**
     * eth_getBlockByNumber ignores its second parameter and always lists transaction hashes, while
     * a node returns whole transaction objects when that flag is true.
     */
    private fun call(method: String, params: JSONArray): Any? = when (method) {
        "eth_chainId" -> quantity(chainId)
        "eth_blockNumber" -> quantity(blocks.size - 1L)
        "eth_getBlockByNumber" -> blockAt(params.getString(0))
        "eth_call" -> {
            val call = params.getJSONObject(0)
            ethCall(address(call.getString("to")), call.optString("data").removePrefix("0x"), number(blockAt(params.optString(1, "latest"))))
        }
        "eth_getLogs" -> getLogs(params.getJSONObject(0))
        "eth_sendRawTransaction" -> send(params.getString(0))
        "eth_getTransactionReceipt" -> receipts[params.getString(0).lowercase()]
        "eth_getTransactionByHash" -> transactions[params.getString(0).lowercase()]
        "standin_createAccount" -> createAccount(params.getString(0))
        else -> throw RpcError(-32601, "the method $method does not exist")
    }

    /**
     * Every named tag but earliest gives the newest block here, whereas a live chain's safe and
     * finalized blocks can lag behind its head.
     */
    private fun blockAt(tag: String): JSONObject? = when (tag) {
        "latest", "pending", "safe", "finalized" -> blocks.last()
        "earliest" -> blocks.first()
        else -> blocks.getOrNull(BigInteger(tag.removePrefix("0x"), 16).toInt())
    }

    private fun ethCall(to: String, data: String, block: Long): String {
        val owner = owners[to] ?: return "0x"
        return when (data.take(8)) {
            selector("owner()") -> "0x" + word(owner)
            selector("isAccountManager(address)") -> {
                val manager = "0x" + data.substring(8 + 24, 8 + 64).lowercase()
                "0x" + word(if (manager in managersAt(to, block)) BigInteger.ONE else BigInteger.ZERO)
            }
            else -> throw RpcError(3, "execution reverted")
        }
    }

    private fun managersAt(account: String, block: Long): Set<String> {
        val set = LinkedHashSet<String>()
        for (log in logs) {
            if (log.getString("address") != account || number(log.getString("blockNumber")) > block) continue
            val manager = "0x" + log.getString("data").removePrefix("0x").substring(24, 64)
            if (log.getJSONArray("topics").getString(0) == ADDED) set.add(manager) else set.remove(manager)
        }
        return set
    }

    private fun getLogs(filter: JSONObject): JSONArray {
        val from = filter.optString("fromBlock", "0x0").let { number(blockAt(it) ?: blocks.last()) }
        val to = filter.optString("toBlock", "latest").let { number(blockAt(it) ?: blocks.last()) }
        val address = filter.optString("address").lowercase()
        // Only one address given as a string and only the first topic position are matched here,
        // while a node also takes a list of addresses and filters on every topic position.
        val wanted = filter.optJSONArray("topics")?.opt(0)
        val out = JSONArray()
        for (log in logs) {
            val n = number(log.getString("blockNumber"))
            if (n < from || n > to || (address.isNotEmpty() && log.getString("address") != address)) continue
            val topic = log.getJSONArray("topics").getString(0)
            val matches = when (wanted) {
                is JSONArray -> (0 until wanted.length()).any { wanted.getString(it) == topic }
                is String -> wanted == topic
                else -> true
            }
            if (matches) out.put(log)
        }
        return out
    }

    private fun send(raw: String): String {
        val tx = runCatching { TransactionDecoder.decode(raw) as SignedRawTransaction }
            .getOrElse { throw RpcError(-32000, "not a signed transaction") }
        val txChainId = (tx.transaction as? Transaction2930)?.chainId ?: tx.chainId
        if (txChainId != chainId) throw RpcError(-32000, "invalid chain id")
        val from = address(tx.from)
        val expected = nonces[from] ?: BigInteger.ZERO
        if (tx.nonce < expected) throw RpcError(-32000, "nonce too low")
        // A nonce above the next one is refused here, whereas an Ethereum node such as geth queues
        // the transaction until the gap is filled.
        if (tx.nonce > expected) throw RpcError(-32000, "nonce too high")
        val hash = "0x" + hex(Hash.sha3(Numeric.hexStringToByteArray(raw)))
        nonces[from] = expected + BigInteger.ONE
        val to = tx.to?.let { address(it) }
        val input = tx.data.orEmpty().removePrefix("0x").lowercase()
        val number = blocks.size.toLong()
        val events = ArrayList<Pair<String, String>>()
        // No gas, fee or balance is checked or charged, unlike a node, which refuses a sender who
        // can't pay for gas; a transaction without a recipient deploys nothing.
        val ok = to == null || owners[to] == null || execute(to, from, input, events)
        val blockHash = mine(listOf(hash))
        // The transaction and the receipt carry few of a node's fields: no value, gas, signature,
        // gas used or contract address.
        transactions[hash] = JSONObject().put("hash", hash).put("from", from).put("to", to ?: JSONObject.NULL)
            .put("input", "0x$input").put("nonce", quantity(tx.nonce.toLong())).put("blockNumber", quantity(number))
            .put("blockHash", blockHash).put("transactionIndex", "0x0")
        val receiptLogs = JSONArray()
        if (ok) events.forEachIndexed { i, (topic, data) ->
            val log = JSONObject().put("address", to).put("topics", JSONArray().put(topic)).put("data", "0x$data")
                .put("blockNumber", quantity(number)).put("blockHash", blockHash).put("transactionHash", hash)
                .put("transactionIndex", "0x0").put("logIndex", quantity(i.toLong())).put("removed", false)
            logs.add(log)
            receiptLogs.put(log)
        }
        receipts[hash] = JSONObject().put("transactionHash", hash).put("from", from).put("to", to ?: JSONObject.NULL)
            .put("blockNumber", quantity(number)).put("blockHash", blockHash).put("transactionIndex", "0x0")
            .put("status", if (ok) "0x1" else "0x0").put("logs", receiptLogs)
        return hash
    }

    /** Runs an account's call; false where the account reverts it. */
    private fun execute(account: String, from: String, input: String, events: MutableList<Pair<String, String>>): Boolean {
        val isOwner = owners[account] == from
        val current = managersAt(account, Long.MAX_VALUE)
        return when (input.take(8)) {
            selector("addAccountManager(address,(bool,bool,bool,bool))") -> isOwner && input.length >= 8 + 64 * 5 &&
                events.add(ADDED to input.substring(8, 8 + 64 * 5))
            selector("removeAccountManager(address)") -> isOwner && input.length >= 8 + 64 &&
                "0x" + input.substring(8 + 24, 8 + 64) in current && events.add(REMOVED to input.substring(8, 8 + 64))
            selector("executeTransaction(address,uint256,bytes)"), selector("setMetadataURI(string)") -> isOwner || from in current
            else -> false
        }
    }

    private fun mine(hashes: List<String>): String {
        val parent = blocks.lastOrNull()?.getString("hash") ?: "0x" + "0".repeat(64)
        val number = blocks.size.toLong()
        val timestamp = maxOf(System.currentTimeMillis() / 1000, blocks.lastOrNull()?.let { number(it.getString("timestamp")) } ?: 0)
        val hash = "0x" + hex(Hash.sha3("$parent/$number/$timestamp/$hashes".toByteArray()))
        blocks.add(
            JSONObject().put("number", quantity(number)).put("hash", hash).put("parentHash", parent)
                .put("timestamp", quantity(timestamp)).put("transactions", JSONArray(hashes)),
        )
        return hash
    }

    override fun close() = server.stop(0)

    companion object {
        private val ADDED = "0x" + hex(Hash.sha3("Lens_Account_AccountManagerAdded(address,(bool,bool,bool,bool))".toByteArray()))
        private val REMOVED = "0x" + hex(Hash.sha3("Lens_Account_AccountManagerRemoved(address)".toByteArray()))

        /** Starts a chain with id [chainId] on 127.0.0.1 at [port] (0: any free port). */
        fun start(chainId: Long, port: Int = 0): LensChainStandIn {
            val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
            return LensChainStandIn(chainId, server).also { standIn ->
                server.createContext("/") { standIn.handle(it) }
                server.start()
            }
        }

        private fun selector(signature: String) = hex(Hash.sha3(signature.toByteArray())).take(8)
        private fun hex(bytes: ByteArray) = Numeric.toHexStringNoPrefix(bytes)
        private fun quantity(n: Long) = "0x" + java.lang.Long.toHexString(n)
        private fun number(text: String) = java.lang.Long.parseLong(text.removePrefix("0x"), 16)
        private fun number(block: JSONObject?) = number((block ?: throw RpcError(-32000, "no such block")).getString("number"))
        private fun word(value: BigInteger) = value.toString(16).padStart(64, '0')
        private fun word(address: String) = address.removePrefix("0x").padStart(64, '0')
        private fun address(value: String): String {
            if (!value.matches(Regex("^0x[0-9a-fA-F]{40}$"))) throw RpcError(-32602, "not an address: $value")
            return value.lowercase()
        }
    }
}
