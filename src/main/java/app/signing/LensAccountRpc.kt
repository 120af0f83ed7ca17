/*
 * Reads an account contract's owner and manager set over Ethereum JSON-RPC, and tracks
 * transactions sent to the chain. reconcileManagers pins the latest block number and hash, reads
 * the owner and rebuilds the managers from add/remove event logs at that block, and confirms every
 * manager with the contract's isAccountManager view, including extra ones the caller passes in. It
 * then reads the block again and keeps the result only if the hash is unchanged, trying up to
 * three times. Every request goes through a pluggable RpcTransport; the default posts JSON-RPC 2.0
 * over HTTP and turns HTTP and RPC errors into LensChainException.
 */
package app.signing

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.withContext
import wallet.core.jni.Hash
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONArray
import org.json.JSONObject

class LensAccountRpc(
    private val rpc: String,
    private val transport: RpcTransport = HttpRpcTransport,
) {
    /**
     * Returns the decoded JSON "result" value, and each caller casts it to the shape its method
     * expects, so a reply of another shape fails with a ClassCastException.
     */
    interface RpcTransport {
        suspend fun send(url: String, method: String, params: JSONArray): Any?
    }

    /**
     * When readOk is false, owner is null, managers is empty and block is null; otherwise block is
     * the snapshot block number the other fields were read at.
     */
    data class ManagerReadResult(
        val readOk: Boolean,
        val owner: String?,
        val managers: List<String>,
        val block: Long? = null,
    )

    class LensChainException(message: String) : Exception("lens-chain: $message")

    // --- owner ---

    suspend fun getOwner(account: String, block: String): String {
        val data = ownerSelector.toHex()
        val result = ethCall(account, data, block).removePrefix("0x")
        /**
         * owner() returns one 32-byte ABI word: 64 hex characters whose first 24 are zero padding
         * and whose last 40 are the address, so anything else, an empty reply included, is
         * rejected.
         */
        if (result.length != 64 || !result.take(24).all { it == '0' }) {
            throw LensChainException("owner(): $result")
        }
        return "0x" + result.takeLast(40)
    }

    // --- isAccountManager ---

    suspend fun isAccountManager(
        account: String,
        manager: String,
        block: String,
    ): Boolean {
        // The calldata is the 4-byte selector followed by the manager address left-padded to a
        // 32-byte word.
        val data = isAccountManagerSelector.toHex() + padAddress(manager)
        val result = ethCall(account, data, block).removePrefix("0x")
        // Only the exact ABI encodings of false and true are accepted, so a malformed or short
        // reply throws instead of reading as false.
        return when (result) {
            "0".repeat(64) -> false
            ("0".repeat(63) + "1") -> true
            else -> throw LensChainException("isAccountManager: $result")
        }
    }

    // --- manager events ---

    suspend fun getManagers(account: String, snapshotBlock: Long): List<String> {
        // Asks for logs from genesis to the snapshot block emitted by this account whose first
        // topic is either event; the nested array makes the two topics an OR match.
        val filter = JSONObject()
            .put("address", account)
            .put("fromBlock", "0x0")
            .put("toBlock", snapshotBlock.toHexQuantity())
            .put(
                "topics",
                JSONArray().put(
                    JSONArray().put(managerAddedTopic).put(managerRemovedTopic),
                ),
            )
        val logs = rpcCall("eth_getLogs", JSONArray().put(filter)) as JSONArray
        val parsed = (0 until logs.length()).map { logs.getJSONObject(it) }
        // Any log marked removed or lying past the snapshot makes the whole read fail, not just
        // that entry.
        for (log in parsed) {
            if (log.optBoolean("removed", false)) {
                throw LensChainException("a removed log (reorg)")
            }
            if (parseHexLong(log.getString("blockNumber")) > snapshotBlock) {
                throw LensChainException("a log after the snapshot")
            }
        }

        val set = mutableSetOf<String>()
        // Replay must follow chain order (block, then transaction index, then log index) so that
        // adds and removes net out. Example: added in block 5 and removed in block 9 gives an
        // absent manager; replayed out of order, it would end up present.
        for (log in parsed.sortedWith(
            compareBy<JSONObject>({ blockNumberOf(it) }, { transactionIndexOf(it) }, { logIndexOf(it) }),
        )) {
            if (!log.getString("address").equals(account, ignoreCase = true)) {
                throw LensChainException("a log from another address")
            }
            val data = log.getString("data").removePrefix("0x")
            // The manager is the first data word; the added event carries more words after it, so
            // only a minimum length is checked and only the first 64 characters are read.
            if (data.length < 64 || !data.take(24).all { it == '0' }) {
                throw LensChainException("manager event data: $data")
            }
            // Lowercased so that set membership and the comparison with lensManagers ignore hex
            // case.
            val manager = "0x" + data.substring(24, 64).lowercase()
            when (log.getJSONArray("topics").getString(0)) {
                managerAddedTopic -> set.add(manager)
                managerRemovedTopic -> set.remove(manager)
                else -> throw LensChainException("an unexpected event")
            }
        }
        return set.toList()
    }

    // --- shared read reconciler ---

    suspend fun reconcileManagers(
        account: String,
        lensManagers: List<String>,
    ): ManagerReadResult {
        // An exception in any attempt ends all attempts at once; only a changed block hash leads
        // to another try.
        try {
            repeat(3) {
                // Every read in one attempt uses this block's number, not "latest", so they all
                // describe one chain state.
                val (blockNumber, blockHash) = getBlock("latest")
                // For example, block 255 becomes "0xff".
                val block = blockNumber.toHexQuantity()
                val owner = getOwner(account, block)
                val managers = getManagers(account, snapshotBlock = blockNumber)
                for (manager in managers) {
                    if (!isAccountManager(account, manager, block)) {
                        throw LensChainException("events and isAccountManager disagree on $manager")
                    }
                }
                // A manager Lens lists that the events miss but the contract confirms
                // is a disagreement.
                val phantom = lensManagers.map { it.lowercase() }
                    .filterNot { it in managers }
                    .filter { isAccountManager(account, it, block) }
                if (phantom.isNotEmpty()) {
                    throw LensChainException("a manager Lens lists but the events don't: $phantom")
                }
                // The read is only kept if the snapshot block was not reorganised meanwhile.
                val (_, sameHash) = getBlock(block)
                // A different hash at the same number means the block was reorganised meanwhile;
                // after three such mismatches the loop ends and readOk is false.
                if (sameHash == blockHash) {
                    return ManagerReadResult(true, owner, managers, blockNumber)
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (_: Exception) {
            // any failed read gives readOk = false
        }
        return ManagerReadResult(false, null, emptyList())
    }

    // --- submission and status ---

    suspend fun sendRawTransaction(raw: ByteArray): String =
        rpcCall("eth_sendRawTransaction", JSONArray().put(raw.toHex())) as String

    /**
     * Returns null when there is no receipt yet, and true only when the status is exactly "0x1".
     */
    suspend fun getReceiptStatus(hash: String): Boolean? {
        val receipt = rpcCall("eth_getTransactionReceipt", JSONArray().put(hash))
        return if (receipt is JSONObject) receipt.getString("status") == "0x1" else null
    }

    /**
     * submittedAt must be in seconds, the unit of block timestamps. Example: submittedAt 1000 with
     * the 60-second default gives "dropped" once the head timestamp is 1061, and "pending" at
     * 1060.
     */
    suspend fun getTxStatus(hash: String, submittedAt: Long, timeoutSeconds: Long = 60): String {
        getReceiptStatus(hash)?.let { return if (it) "confirmed" else "reverted" }
        // A transaction the node still knows about is reported as pending, however long ago it was
        // submitted.
        if (hasTransaction(hash)) return "pending"

        // If the head block can't be read, the transaction is reported as pending, not as dropped.
        val headBlock = rpcCall("eth_getBlockByNumber", JSONArray().put("latest").put(false))
            as? JSONObject ?: return "pending"
        val headTimestamp = parseHexLong(headBlock.getString("timestamp"))

        // The transaction may have been mined since the first receipt check.
        getReceiptStatus(hash)?.let { return if (it) "confirmed" else "reverted" }

        return if (headTimestamp > submittedAt + timeoutSeconds) "dropped" else "pending"
    }

    suspend fun hasTransaction(hash: String): Boolean =
        rpcCall("eth_getTransactionByHash", JSONArray().put(hash)) is JSONObject

    /**
     * Polls every 1.5 seconds by wall-clock time and returns the receipt status. Because the wait
     * comes after each check, the call can run past the deadline by up to one delay plus one
     * request.
     */
    suspend fun waitForReceipt(hash: String, timeoutMillis: Long): Boolean {
        val deadline = System.currentTimeMillis() + timeoutMillis
        while (System.currentTimeMillis() < deadline) {
            (rpcCall("eth_getTransactionReceipt", JSONArray().put(hash)) as? JSONObject)?.let {
                return it.getString("status") == "0x1"
            }
            delay(1_500)
        }
        throw LensChainException("no receipt for $hash")
    }

    /**
     * The logs [address] emitted with [topic] first, from block [from] to [to], as a list of maps;
     * a LensChainException after [timeout] seconds.
     */
    suspend fun queryLogs(address: String, from: Int, to: Int, topic: String, timeout: Double): List<*> =
        withTimeoutOrNull((timeout * 1000).toLong()) {
            val filter = JSONObject().put("address", address).put("fromBlock", from.toLong().toHexQuantity())
                .put("toBlock", to.toLong().toHexQuantity()).put("topics", JSONArray().put(topic))
            plain(rpcCall("eth_getLogs", JSONArray().put(filter)) as JSONArray) as List<*>
        } ?: throw LensChainException("no logs within $timeout s")

    // --- plumbing ---

    private suspend fun rpcCall(method: String, params: JSONArray): Any? =
        transport.send(rpc, method, params)

    /** A JSON value as JS takes it: objects as maps, arrays as lists, JSON null as null. */
    private fun plain(value: Any?): Any? = when (value) {
        is JSONObject -> value.keys().asSequence().associateWith { plain(value.get(it)) }
        is JSONArray -> List(value.length()) { plain(value.get(it)) }
        JSONObject.NULL -> null
        else -> value
    }

    /**
     * Takes either a tag such as "latest" or a hex block number, and returns the block's number
     * and hash.
     */
    private suspend fun getBlock(block: String): Pair<Long, String> {
        val result = rpcCall("eth_getBlockByNumber", JSONArray().put(block).put(false))
        val obj = result as? JSONObject ?: throw LensChainException("no block $block")
        return parseHexLong(obj.getString("number")) to obj.getString("hash")
    }

    private suspend fun ethCall(to: String, data: String, block: String): String {
        val callObj = JSONObject().put("to", to).put("data", data)
        // The cast expects the hex string that eth_call returns.
        return rpcCall("eth_call", JSONArray().put(callObj).put(block)) as String
    }

    // Left-pads an address to a 32-byte ABI word.
    private fun padAddress(address: String): String =
        "0".repeat(24) + address.removePrefix("0x").lowercase()

    /**
     * For a negative byte, %02x prints the unsigned two-digit form, so -1 becomes "ff".
     */
    private fun ByteArray.toHex(): String =
        "0x" + joinToString("") { "%02x".format(it) }

    /**
     * Values above Long.MAX_VALUE throw NumberFormatException.
     */
    private fun parseHexLong(value: String): Long =
        java.lang.Long.parseLong(value.removePrefix("0x"), 16)

    private fun Long.toHexQuantity(): String =
        "0x" + java.lang.Long.toHexString(this)

    private fun blockNumberOf(log: JSONObject) = parseHexLong(log.getString("blockNumber"))
    private fun transactionIndexOf(log: JSONObject) = parseHexLong(log.getString("transactionIndex"))
    private fun logIndexOf(log: JSONObject) = parseHexLong(log.getString("logIndex"))

    /**
     * Computed once when the class loads; selectors stay as bytes, while topics are hex strings
     * that getManagers compares to topics[0] as exact strings.
     */
    companion object SelectorHashes {
        private val ownerSelector = selectorBytes("owner()")
        private val isAccountManagerSelector = selectorBytes("isAccountManager(address)")
        private val managerAddedTopic =
            topicHash("Lens_Account_AccountManagerAdded(address,(bool,bool,bool,bool))")
        private val managerRemovedTopic = topicHash("Lens_Account_AccountManagerRemoved(address)")

        // The first four bytes of the Keccak-256 hash of a signature form its ABI function
        // selector.
        private fun selectorBytes(signature: String): ByteArray =
            Hash.keccak256(signature.toByteArray()).copyOfRange(0, 4)

        private fun topicHash(signature: String): String =
            "0x" + Hash.keccak256(signature.toByteArray()).joinToString("") { "%02x".format(it) }
    }

    object HttpRpcTransport : RpcTransport {
        /**
         * Shared by every call through this object; each request takes the next id.
         */
        private var requestId = 0

        override suspend fun send(url: String, method: String, params: JSONArray): Any? =
            withContext(Dispatchers.IO) {
                // Each call opens its own connection and disconnects it in finally, even when the
                // call throws.
                val connection = URL(url).openConnection() as HttpURLConnection
                try {
                    connection.requestMethod = "POST"
                    connection.connectTimeout = 20_000
                    connection.readTimeout = 30_000
                    connection.doOutput = true
                    connection.setRequestProperty("Content-Type", "application/json")
                    connection.outputStream.use {
                        it.write(
                            JSONObject()
                                .put("jsonrpc", "2.0")
                                .put("id", synchronized(this@HttpRpcTransport) { ++requestId })
                                .put("method", method)
                                .put("params", params)
                                .toString()
                                .toByteArray(),
                        )
                    }
                    // A non-2xx status throws before the body is read.
                    if (connection.responseCode !in 200..299) {
                        throw LensChainException("$method: http ${connection.responseCode}")
                    }
                    val text = connection.inputStream.use { it.readBytes().decodeToString() }
                    val response = JSONObject(text)
                    // An "error" object takes precedence; if a reply has neither error nor result,
                    // get throws a JSONException.
                    response.optJSONObject("error")?.let {
                        throw LensChainException("$method: ${it.optString("message").take(200)}")
                    }
                    response.get("result")
                } finally {
                    connection.disconnect()
                }
            }
    }
}
