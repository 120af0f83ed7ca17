/*
 * Checks the store for imported keys through SecureObjectStore. submitDelivery seals a key under a
 * wallet id, an account address and a delivery id, and loadAndDecrypt hands the key back only
 * after a biometric prompt. The first test then finds the entry by delivery id, removes it and
 * deletes the wallet. The second edits the store's on-disk journal to show that a changed entry is
 * refused both when read and when the same account is imported again.
 */
package app.signing

import P5.PromptInfo
import androidx.fragment.app.FragmentActivity
import app.transfer.AccountImport
import device.AndroidKeyStoreProvider
import device.BiometricSensor
import device.DirectoryOpen
import device.SensorManager
import device.SensorPrompt
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [SensorPrompt::class, SensorManager::class, DirectoryOpen::class])
class ImportedStoreTest {
    /**
     * The key holds the bytes 1 through 32, so a read that returns other bytes fails
     * assertArrayEquals.
     */
    private val key = ByteArray(32) { (it + 1).toByte() }
    private val address = ByteArray(20) { 0x11 }
    private val prompt = PromptInfo("Import", "An account from your other phone", "0x1111…")
    private lateinit var store: SecureObjectStore

    @Before
    fun device() {
        AndroidKeyStoreProvider.install()
        BiometricSensor.answer = "accepted"
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        store = SecureObjectStore(RuntimeEnvironment.getApplication(), BiometricPrompter { activity })
    }

    /**
     * The block receives the decrypted key and returns a copy of it, which becomes the result of
     * open.
     */
    private fun open(objectId: String) = runBlocking { store.loadAndDecrypt("w1", objectId, "Sign", "reason", "details") { it.copyOf() } }

    @Test
    fun importedKeyStoredReadBackAndDeleted(): Unit = runBlocking {
        val entry = store.submitDelivery("w1", address, ByteArray(16) { 7 }, key, prompt)
        // A freshly imported entry reports level 1.
        assertEquals(1, entry.level)
        assertArrayEquals(key, open(entry.objectId))
        assertEquals(entry.objectId, store.findByDelivery(ByteArray(16) { 7 })?.objectId)
        // The same address under another wallet id and another delivery id is refused as already
        // on this device.
        assertThrows(AccountImport.AccountAlreadyOnDevice::class.java) { runBlocking { store.submitDelivery("w2", address, ByteArray(16), key, prompt) } }

        BiometricSensor.answer = "declined"
        // A declined prompt makes the read fail with AuthCancelledError. The answer is reset to
        // accepted straight after.
        assertThrows(AuthCancelledError::class.java) { open(entry.objectId) }
        BiometricSensor.answer = "accepted"

        store.removeEntry("w1", entry.objectId)
        assertThrows(ImportedNotFoundError::class.java) { open(entry.objectId) }
        // With its only entry already removed, deleting wallet "w1" reports 0.
        assertEquals(0, store.deleteWallet("w1") {})
    }

    @Test
    fun damagedJournalEntry(): Unit = runBlocking {
        val entry = store.submitDelivery("w1", address, ByteArray(16) { 7 }, key, prompt)
        // The journal lives at imported/journal under the no-backup directory.
        val journal = File(RuntimeEnvironment.getApplication().noBackupFilesDir, "imported/journal")
        // The account's address in the entry changes on disk, under the entry's old checksum.
        journal.writeText(journal.readText().replace("11".repeat(20), "12".repeat(20)))
        // The edited entry no longer matches its checksum, so reading it fails as damaged.
        assertThrows(ImportedDamagedError::class.java) { open(entry.objectId) }
        // Importing the now-listed address 0x12… is refused as a damaged copy rather than stored
        // again.
        assertThrows(AccountImport.DamagedAccountCopy::class.java) { runBlocking { store.submitDelivery("w1", ByteArray(20) { 0x12 }, ByteArray(16), key, prompt) } }
    }
}
