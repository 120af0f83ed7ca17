/*
 * The feed, Lens and key-transfer jobs of the signing module, called as the host calls them,
 * against the local stand-ins of the blob store and the Lens chain.
 */
package app.signing

import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import app.UserSide
import expo.modules.kotlin.ModuleHost
import java.io.File
import java.math.BigInteger
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.web3j.crypto.Credentials
import org.web3j.crypto.Hash
import org.web3j.crypto.Keys
import org.web3j.crypto.RawTransaction
import org.web3j.crypto.TransactionEncoder
import org.web3j.utils.Numeric
import standin.grove.GroveStandIn
import standin.lenschain.LensChainStandIn

/**
 * Runs the module's Lens, feed and pairing jobs through the host's call path, against a local blob
 * store and a local Lens chain started for each test instance. Before each test, system properties
 * give the module those servers' URLs and two fixed contract addresses, and the shared phrase is
 * imported as wallet "alice". After each test the properties are cleared and both servers are
 * closed. Lens writes go through send, which signs with explicit fees and a nonce counted by hand
 * within each test. The pairing test builds a second host on its own storage and passes each
 * envelope body from one side to the other.
 */
class ModuleFeedsTest : ModuleHostTest() {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own fresh servers and
     * chain.
     */
    private val grove = GroveStandIn.start()
    private val chain = LensChainStandIn.start(37111)
    /**
     * Fixed addresses: carol is the account followed, and bob is the author named in a post's
     * audience.
     */
    private val bob = "0x" + "b0".repeat(20)
    private val carol = "0x" + "c0".repeat(20)

    @Before
    fun servers() {
        // These are JVM-wide, so they are set before anything is called and cleared in stop, so
        // they don't carry over into other test classes in the same run.
        System.setProperty("lens.storage.url", grove.url)
        System.setProperty("lens.testnet.rpc", chain.url)
        System.setProperty("lens.testnet.feed", "0x" + "fe".repeat(20))
        System.setProperty("lens.testnet.graph", "0x" + "9a".repeat(20))
        import("alice")
    }

    @After
    fun stop() {
        listOf("lens.storage.url", "lens.testnet.rpc", "lens.testnet.feed", "lens.testnet.graph").forEach(System::clearProperty)
        grove.close()
        chain.close()
    }

    /**
     * All values are decimal strings. The nonce must equal the number of writes the same owner has
     * already sent in this test: 0, 1 and 2 in lensActionsAreConfirmedSignedAndSent.
     */
    private fun fees(nonce: Int) = """{"nonce":"$nonce","gasLimit":"300000","maxFeePerGas":"10","maxPriorityFeePerGas":"1"}"""

    /** Signs and sends a confirmed write; its hash, once the chain confirmed it. */
    private fun send(write: Any?, nonce: Int): String {
        // A confirmed action returns a map whose "id" names the pending write. The status is
        // asserted right after sending, so the chain must have mined it by then. Numbers go as
        // Doubles, as JavaScript numbers would.
        val hash = call("sendLensTransaction", (write as Map<*, *>)["id"], fees(nonce)) as String
        assertEquals("confirmed", call("getLensTxStatus", hash))
        assertEquals(true, call("waitForLensTransaction", 1, hash, 5_000.0))
        return hash
    }

    @Test
    fun lensActionsAreConfirmedSignedAndSent() {
        // The chain account is created for the address the module reports, so the writes below
        // target an account that address owns.
        val owner = call("ensureIdentityAddress", "alice", 1, 0) as String
        val account = chain.createAccount(owner)
        send(call("followAccount", "alice", 1, 0, "Alice", account, carol, false, answers = confirm), 0)
        send(call("deletePost", "alice", 1, 0, "Alice", account, "42", answers = confirm), 1)
        val profile = call("setProfile", "alice", 1, 0, "Alice", account, "Alice L.", "hi", answers = confirm) as Map<*, *>
        send(profile, 2)
        // single() fails unless setProfile left exactly one blob owned by that address, which is
        // the profile metadata read back here.
        val metadata = grove.blobs.values.single { it.owner == owner }.bytes.decodeToString()
        assertEquals("Alice L.", JSONObject(metadata).getJSONObject("lens").getString("name"))
        val uri = call("publishMetadata", 1, owner, """{"lens":{"name":"Alice"}}""") as String
        assertTrue(uri.startsWith("lens://"))
    }

    @Test
    fun lensLogsAreListsOfMapsAndTheirTimeoutACodedError() {
        // An account whose owner, a key held here as on another wallet, added a manager.
        fun keccak(text: String) = Numeric.toHexString(Hash.sha3(text.toByteArray()))
        val owner = Credentials.create(Keys.createEcKeyPair())
        val account = chain.createAccount(owner.address)
        // Calldata is the 4-byte selector (the first 10 characters of "0x" plus the keccak hex),
        // then the manager address padded to one 64-character word, then the permission tuple as
        // four words. That tuple is 63 zeros and a 1 (true), followed by 192 zeros (three false
        // words).
        val data = keccak("addAccountManager(address,(bool,bool,bool,bool))").take(10) + "a1".repeat(20).padStart(64, '0') + "0".repeat(63) + "1" + "0".repeat(192)
        // The owner is new, so its first nonce is zero. The chain id matches the one the chain was
        // started with, the priority fee is 1 and the max fee is 10.
        val tx = RawTransaction.createTransaction(37111, BigInteger.ZERO, BigInteger.valueOf(300_000), account, BigInteger.ZERO, data, BigInteger.ONE, BigInteger.TEN)
        runBlocking { LensAccountRpc(chain.url).sendRawTransaction(TransactionEncoder.signMessage(tx, owner)) }
        // The event signature hash is the log's first topic, which the query below filters on.
        val added = keccak("Lens_Account_AccountManagerAdded(address,(bool,bool,bool,bool))")
        val log = (call("queryLensLogs", account, 0, 100, added, 5.0) as List<*>).single() as Map<*, *>
        // Compared as one list, so a single assertion checks the address, the topics holding only
        // the event hash, and removed = false.
        assertEquals(listOf(account, listOf(added), false), listOf(log["address"], log["topics"], log["removed"]))
        // A timeout that passes before the answer (here at once) is a chain error, not the run's end.
        coded("ERR_UNEXPECTED") { call("queryLensLogs", account, 0, 100, added, 0.0) }
    }

    @Test
    fun aPrivatePostIsPublishedReadAndDeleted() {
        val author = (call("ensureFeedAddresses", "alice", 1, 0) as Map<*, *>)["author"] as String
        // An 8×6 JPEG is written to the cache so the post carries a real image file path.
        val photo = File(RuntimeEnvironment.getApplication().cacheDir, "photo.jpg").apply {
            outputStream().use { Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
        val post = mapOf("text" to "hello", "imageUris" to listOf(photo.path), "audience" to listOf(mapOf("name" to "Bob", "author" to bob)), "keepDays" to 7.0)
        val published = call("publishPrivatePost", post, "alice", 1, 0, "Alice", "example.org", answers = confirm) as Map<*, *>
        // One audience member yields exactly one grant, and single() enforces that.
        val grant = ((published["grants"] as List<*>).single() as Map<*, *>)["text"] as String
        assertEquals(mapOf("text" to "hello"), call("readGrant", grant, author, "body"))
        assertEquals(mapOf("signer" to author), call("signerFor", "manifest", published["manifest"], author))
        val body = JSONObject(published["manifest"] as String).getJSONObject("body").getString("uri")
        assertEquals(listOf(grove.url + "/" + body.removePrefix("lens://"), "not-grove"), call("resolveLensUris", 1, listOf(body, "https://example.org/a")))
        val event = call("deletePrivatePost", "alice", 1, 0, "0123456789abcdef0123456789abcdef", 2.0) as String
        assertEquals("deleted", JSONObject(event).getString("kind"))
    }

    @Test
    fun anAccountMovesBetweenTwoPhones() {
        // The other phone: the module on a storage of its own, importing into its wallet "bob".
        val other = object : ContextWrapper(RuntimeEnvironment.getApplication()) {
            override fun getNoBackupFilesDir() = File(baseContext.noBackupFilesDir, "other-phone")
        }
        val otherHost = ModuleHost(other, activity).also { it.load(PrivateFeedsBridge()) }
        val otherUser = UserSide(otherHost)
        fun onOther(function: String, vararg args: Any?) = otherUser.call("PrivateFeedsBridge", function, args.toList()) as Map<*, *>
        fun body(result: Map<*, *>) = (result["toSign"] as Map<*, *>)["body"] as String
        otherUser.call("PrivateFeedsBridge", "createWallet", listOf("bob", 12, emptyList<Any>()))
        otherUser.call("PrivateFeedsBridge", "addAccount", listOf("bob", "evm", "m/44'/60'/0'/0/0"))
        call("addAccount", "alice", "evm", "m/44'/60'/0'/0/0")

        // The importing side opens the pairing. Its deliveryId names the exchange in every later
        // step, and each "toSign.body" is the input for the other side's next step.
        val offer = onOther("startPairing", "bob", "mainnet", "production", "8453", "11".repeat(20), "22".repeat(32), "33".repeat(32))
        val delivery = offer["deliveryId"] as String
        // The order matters, because each call answers the body produced just before it:
        // advertisement, hello, reveal, account, and then each side's status sent across to the
        // other.
        val hello = call("readAdvertisement", "alice", body(offer), "44".repeat(32)) as Map<*, *>
        val reveal = onOther("submitEnvelope", delivery, body(hello))
        val account = call("submitEnvelope", delivery, body(reveal)) as Map<*, *>
        onOther("submitEnvelope", delivery, body(account))
        val onImporter = onOther("getPairingStatus", delivery)
        val onExporter = call("getPairingStatus", delivery) as Map<*, *>
        call("submitEnvelope", delivery, body(onImporter))
        onOther("submitEnvelope", delivery, body(onExporter))
        val sealed = call("exportAccount", "alice", delivery) as String
        // alice was imported from the shared phrase, so the account arriving on the other phone
        // has that phrase's first evm address.
        assertEquals(mainAddress, onOther("finishImport", "bob", delivery, sealed)["address"])
    }
}
