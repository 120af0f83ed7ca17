/*
 * LensAccountRpc against the chain stand-in (stubs/lens-chain): an account's managers read back
 * after one was added and another added and removed by its owner; a transaction's status; the
 * node's error answer and a non-2xx answer. The owner's transactions are signed here with web3j,
 * as another wallet holding the owner key would.
 */
package app.signing

import java.math.BigInteger
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.web3j.crypto.Credentials
import org.web3j.crypto.Hash
import org.web3j.crypto.Keys
import org.web3j.crypto.RawTransaction
import org.web3j.crypto.TransactionEncoder
import org.web3j.utils.Numeric
import standin.lenschain.LensChainStandIn

@RunWith(RobolectricTestRunner::class)
class LensChainTest {
    private val chain = LensChainStandIn.start(37111)
    private val rpc = LensAccountRpc(chain.url)
    private val owner = Credentials.create(Keys.createEcKeyPair())
    private val account = chain.createAccount(owner.address)
    private var nonce = 0L

    @After
    fun stop() = chain.close()

    /** [owner]'s call of [signature] with [words] (hex, 32 bytes each) on the account, sent; its hash. */
    private fun send(signature: String, vararg words: String, from: Credentials = owner): String {
        val data = Numeric.toHexString(Hash.sha3(signature.toByteArray())).take(10) + words.joinToString("")
        val tx = RawTransaction.createTransaction(37111, BigInteger.valueOf(nonce++), BigInteger.valueOf(300_000), account, BigInteger.ZERO, data, BigInteger.ONE, BigInteger.TEN)
        return runBlocking { rpc.sendRawTransaction(TransactionEncoder.signMessage(tx, from)) }
    }

    private fun word(address: String) = address.removePrefix("0x").lowercase().padStart(64, '0')

    private val permissions = "0".repeat(63) + "1" + "0".repeat(192)

    @Test
    fun managersAreReconciledAcrossAnAddedAndARemovedManager() = runBlocking {
        val kept = "0x" + "a1".repeat(20)
        val removed = "0x" + "b2".repeat(20)
        send("addAccountManager(address,(bool,bool,bool,bool))", word(removed), permissions)
        send("addAccountManager(address,(bool,bool,bool,bool))", word(kept), permissions)
        send("removeAccountManager(address)", word(removed))

        val read = rpc.reconcileManagers(account, listOf(kept))
        assertTrue(read.readOk)
        assertEquals(owner.address.lowercase(), read.owner)
        assertEquals(listOf(kept), read.managers)
        assertEquals(3L, read.block)
        // A manager read at the block before its removal is still there.
        assertTrue(rpc.isAccountManager(account, removed, "0x2"))
        // An address that holds no account has no owner, so nothing is read.
        assertEquals(LensAccountRpc.ManagerReadResult(false, null, emptyList()), rpc.reconcileManagers("0x" + "c3".repeat(20), emptyList()))
    }

    @Test
    fun aTransactionIsSentAndItsStatusRead() = runBlocking {
        val now = System.currentTimeMillis() / 1000
        val confirmed = send("addAccountManager(address,(bool,bool,bool,bool))", word("0x" + "a1".repeat(20)), permissions)
        assertEquals("confirmed", rpc.getTxStatus(confirmed, now))
        assertTrue(rpc.waitForReceipt(confirmed, 5_000))
        // Only the owner may remove a manager: another key's call is mined and reverts.
        nonce = 0
        val stranger = send("removeAccountManager(address)", word("0x" + "a1".repeat(20)), from = Credentials.create(Keys.createEcKeyPair()))
        assertEquals("reverted", rpc.getTxStatus(stranger, now))
        // A hash the node never saw, sent long before the head block, was dropped.
        assertEquals("dropped", rpc.getTxStatus("0x" + "00".repeat(32), now - 120))
        assertEquals("pending", rpc.getTxStatus("0x" + "00".repeat(32), now))
    }

    @Test
    fun anRpcErrorAndANon2xxAnswerAreLensChainExceptions() = runBlocking {
        try {
            rpc.sendRawTransaction(byteArrayOf(1, 2, 3))
            fail("a malformed transaction was accepted")
        } catch (e: LensAccountRpc.LensChainException) {
            assertEquals("lens-chain: eth_sendRawTransaction: not a signed transaction", e.message)
        }
        try {
            LensAccountRpc(chain.url + "missing").hasTransaction("0x" + "00".repeat(32))
            fail("a 404 was read as an answer")
        } catch (e: LensAccountRpc.LensChainException) {
            assertEquals("lens-chain: eth_getTransactionByHash: http 404", e.message)
        }
    }
}
