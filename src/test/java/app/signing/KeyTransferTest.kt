/*
 * The key transfer through PairingService as the module calls it, with two phones in one test:
 * each its own no-backup dir, vault and imported-account store, one biometric sensor for both.
 * The exporting phone holds "alice"; the importing phone holds "bob".
 */
package app.signing

import android.content.Context
import android.content.ContextWrapper
import androidx.fragment.app.FragmentActivity
import device.AndroidKeyStoreProvider
import device.BiometricSensor
import device.DirectoryOpen
import device.SensorManager
import device.SensorPrompt
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import wallet.core.jni.CoinType
import wallet.core.jni.HDWallet

/**
 * Each test builds two phones on one Robolectric application. Both share the shadows and
 * BiometricSensor.answer, so a declined answer applies to whichever phone prompts next.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [SensorPrompt::class, SensorManager::class, DirectoryOpen::class])
class KeyTransferTest {
    private val alicePhrase = "abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon about"
    private val bobPhrase = "legal winner thank year wave sausage worth useful legal winner thank yellow"
    /**
     * This is the BIP-44 path of the first Ethereum account. Both phones derive their address at
     * it.
     */
    private val main = "m/44'/60'/0'/0/0"

    /** One phone: its services over a no-backup dir of its own. */
    private inner class Phone(val walletId: String, phrase: String) {
        /**
         * Each phone's context places its no-backup directory under phone-<walletId>. The vault
         * and the imported store of the two phones therefore never read each other's files.
         */
        val context: Context = object : ContextWrapper(RuntimeEnvironment.getApplication()) {
            override fun getNoBackupFilesDir() = File(baseContext.noBackupFilesDir, "phone-$walletId")
        }
        /**
         * The lambda reads activity when it is called. phones assigns activity before building any
         * Phone.
         */
        val prompter = BiometricPrompter { activity }
        val vault = WalletRepository(context, prompter)
        val imported = SecureObjectStore(context, prompter)
        /**
         * The pairing service gets the imported store through a lambda. The tampered-envelope test
         * later looks it up by delivery id.
         */
        val service = PairingService(context, prompter, vault, { imported })
        /**
         * The address is derived from the phrase, not stored. init saves it for the wallet so the
         * service can name the account.
         */
        val address = ChainSigner.addressFromKey(HDWallet(phrase, "").getKey(CoinType.ETHEREUM, main).data())

        init {
            runBlocking { vault.saveMnemonic(walletId, phrase.toByteArray(), biometric = true, reason = "reasonCreate") }
            vault.saveAddress(walletId, "ethereum", main, address, "")
        }
    }

    private lateinit var activity: FragmentActivity
    private lateinit var exporter: Phone
    private lateinit var importer: Phone

    @Before
    fun phones() {
        AndroidKeyStoreProvider.install()
        BiometricSensor.answer = "accepted"
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        exporter = Phone("alice", alicePhrase)
        importer = Phone("bob", bobPhrase)
    }

    /**
     * Each step's result carries the envelope to hand to the other phone under toSign.body.
     */
    private fun body(result: Map<String, Any?>) = (result["toSign"] as Map<*, *>)["body"] as String

    private fun advertise(phone: Phone = importer) =
        phone.service.startPairing(phone.walletId, "mainnet", "production", "8453", "11".repeat(20), "22".repeat(32), "33".repeat(32))

    /** The importer advertises and the exporter answers: the delivery id, advertisement and hello. */
    private fun start(to: Phone = importer): Triple<String, String, String> = runBlocking {
        // Only the advertisement's body crosses to the exporter. The exporter's hello must carry
        // the same delivery id.
        val offer = advertise(to)
        val hello = exporter.service.readAdvertisement("alice", body(offer), "44".repeat(32))
        assertEquals(offer["deliveryId"], hello["deliveryId"])
        Triple(offer["deliveryId"] as String, body(offer), body(hello))
    }

    /** The reveal and the account envelope, after which both phones show the check. */
    private fun exchangeKeys(delivery: String, hello: String) {
        val reveal = importer.service.submitEnvelope(delivery, hello)
        // The importer's reveal gives the exporter's account envelope, and the exporter is now in
        // phase "verify".
        val account = exporter.service.submitEnvelope(delivery, body(reveal))
        assertEquals("verify", account["phase"])
        // Once the importer takes the account envelope, it too is in "verify" and has nothing left
        // to send.
        assertEquals(mapOf("phase" to "verify", "toSign" to null), importer.service.submitEnvelope(delivery, body(account)))
    }

    /** Both users confirm the check, and each phone takes the other's answer. */
    private fun confirmBoth(delivery: String) = runBlocking {
        // Each status call prompts for the user's confirmation of the check. The accepted answer
        // yields same = true and an envelope for the other phone.
        val onImporter = importer.service.getPairingStatus(delivery)
        val onExporter = exporter.service.getPairingStatus(delivery)
        assertEquals(true, onImporter["same"])
        // Each phone takes the other's status and reaches "ready". Only after this does
        // exportAccount succeed.
        assertEquals("ready", exporter.service.submitEnvelope(delivery, body(onImporter))["phase"])
        assertEquals("ready", importer.service.submitEnvelope(delivery, body(onExporter))["phase"])
    }

    @Test
    fun declinedCheckEndsBothSides() = runBlocking<Unit> {
        val (delivery, _, hello) = start()
        exchangeKeys(delivery, hello)
        // Declined, the exporter's status reports same = false and phase "declined". It still
        // yields an envelope for the importer.
        BiometricSensor.answer = "declined"
        val declined = exporter.service.getPairingStatus(delivery)
        assertEquals(false, declined["same"])
        assertEquals("declined", declined["phase"])

        val told = importer.service.submitEnvelope(delivery, body(declined))
        assertEquals("declined", told["phase"])
        assertEquals("the other phone declined", told["error"])
        BiometricSensor.answer = "accepted"
        // After the declined check, exporting fails even with an accepted prompt.
        assertThrows(KeyTransferException::class.java) { runBlocking { exporter.service.exportAccount("alice", delivery) } }
    }

    @Test
    fun deliveryIsExportedOnce() = runBlocking<Unit> {
        val (delivery, advertisement, hello) = start()
        exchangeKeys(delivery, hello)
        confirmBoth(delivery)
        // sealed is the account envelope as a hex string.
        val sealed = exporter.service.exportAccount("alice", delivery)
        // Asked again, the same pairing hands back what it released, without a prompt.
        BiometricSensor.answer = "declined"
        // This exportAccount succeeds under a declined answer, which shows it did not prompt.
        assertEquals(sealed, exporter.service.exportAccount("alice", delivery))

        // The same advertisement read again makes a new pairing for that delivery: refused.
        BiometricSensor.answer = "accepted"
        // Reading the advertisement again opens a new pairing for the same delivery id. Exporting
        // on it fails with "already exported".
        exporter.service.readAdvertisement("alice", advertisement, "44".repeat(32))
        val refused = assertThrows(KeyTransferException::class.java) { runBlocking { exporter.service.exportAccount("alice", delivery) } }
        assertTrue(refused.message!!.contains("already exported"))
    }

    @Test
    fun secondAttemptIsBusyAndFailuresPause() = runBlocking<Unit> {
        val first = advertise()["deliveryId"] as String
        // A second advertisement while the first is still open fails as busy.
        assertThrows(KeyTransferBusyError::class.java) { advertise() }
        importer.service.cancelPairing(first)
        // Five attempts in a row that end without a transfer pause the next one.
        repeat(4) { importer.service.cancelPairing(advertise()["deliveryId"] as String) }
        // The first attempt plus the four in the loop make five cancelled attempts in a row, so
        // the sixth is paused.
        assertThrows(KeyTransferPausedError::class.java) { advertise() }
    }

    @Test
    fun tamperedKeyEnvelopeEndsThePairing() = runBlocking<Unit> {
        val (delivery, _, hello) = start()
        exchangeKeys(delivery, hello)
        confirmBoth(delivery)
        val sealed = exporter.service.exportAccount("alice", delivery)
        // Only the last two hex digits change. Ending in "00" they become "01", and otherwise
        // "00", so the envelope always differs from sealed.
        val altered = sealed.dropLast(2) + (if (sealed.endsWith("00")) "01" else "00")
        assertThrows(KeyTransferException::class.java) { runBlocking { importer.service.finishImport("bob", delivery, altered) } }
        // The failed import leaves the pairing in phase "failed" and stores nothing under the
        // delivery id.
        assertEquals("failed", importer.service.getPhase(delivery))
        assertNull(importer.imported.findByDelivery(PairingService.decode(delivery)))
    }

    @Test
    fun ownAccountIsRefused() = runBlocking<Unit> {
        // The twin holds the same phrase, so the account it would import is its own.
        val twin = Phone("alice2", alicePhrase)
        val (delivery, _, hello) = start(to = twin)
        val reveal = twin.service.submitEnvelope(delivery, hello)
        twin.service.submitEnvelope(delivery, body(exporter.service.submitEnvelope(delivery, body(reveal))))
        assertThrows(OwnKeyError::class.java) { runBlocking { twin.service.finishImport("alice2", delivery, "00") } }
    }
}
