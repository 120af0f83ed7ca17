package app.signing

import androidx.fragment.app.FragmentActivity
import device.AndroidKeyStoreProvider
import device.BiometricSensor
import device.DirectoryOpen
import device.SensorManager
import device.SensorPrompt
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
class VaultTest {
    private val phrase = "abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon about"
    private lateinit var activity: FragmentActivity
    private lateinit var vault: WalletRepository

    @Before
    fun device() {
        AndroidKeyStoreProvider.install()
        BiometricSensor.answer = "accepted"
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The prompter's lambda supplies the activity to prompt over; noActivityNoPrompt shows
        // what happens when it returns null.
        vault = WalletRepository(RuntimeEnvironment.getApplication(), BiometricPrompter { activity })
    }

    @Test
    fun mnemonicOpensOnlyAfterAnAcceptedPrompt(): Unit = runBlocking {
        vault.saveMnemonic("w1", phrase.toByteArray(), biometric = true, reason = Localizer.get("reasonCreate"))
        val sealed = File(RuntimeEnvironment.getApplication().noBackupFilesDir, "wallets/w1.sealed").readBytes()
        // ISO-8859-1 maps each byte to one char, so any plain word of the phrase in the file would
        // show up here.
        assertFalse(String(sealed, Charsets.ISO_8859_1).contains("abandon"))
        assertEquals(12, vault.revealWords("w1", "reasonReveal") { it.split(' ') }.size)

        BiometricSensor.answer = "declined"
        var opened = false
        // The declined prompt throws before the block runs, so opened stays false.
        assertThrows(AuthCancelledError::class.java) { runBlocking { vault.withMnemonic("w1", "reasonSign") { opened = true } } }
        assertFalse(opened)
        // A declined prompt also leaves the saved wallet as it was.
        assertThrows(AuthCancelledError::class.java) { runBlocking { vault.saveMnemonic("w1", "other".toByteArray(), true, "reasonCreate") } }
        BiometricSensor.answer = "accepted"
        // Returning the first phrase also shows that the declined save left the stored mnemonic
        // untouched.
        assertEquals(phrase, vault.withMnemonic("w1", "reasonSign") { it })
    }

    @Test
    fun unknownForgottenAndMalformedWallets(): Unit = runBlocking {
        assertThrows(WalletNotFoundError::class.java) { runBlocking { vault.withMnemonic("nobody", "reasonSign") { it } } }
        // An id holding a path step is refused as a request on save, while guardQuiet reports it
        // as a wallet that is not there.
        assertThrows(InvalidRequestException::class.java) { runBlocking { vault.saveMnemonic("../w", phrase.toByteArray(), true, "reasonCreate") } }
        assertThrows(WalletNotFoundError::class.java) { WalletRepository.guardQuiet("../w") }

        vault.saveMnemonic("w2", phrase.toByteArray(), biometric = true, reason = "reasonCreate")
        vault.forget("w2")
        // After forget the wallet still answers, but with KeyLostError rather than
        // WalletNotFoundError.
        assertThrows(KeyLostError::class.java) { runBlocking { vault.withMnemonic("w2", "reasonSign") { it } } }
        vault.saveAddress("w2", "ethereum", "m/44'/60'/0'/0/0", "0xabc", "04ab")
        vault.delete("w2")
        assertFalse(vault.hasWallet("w2"))
        // delete removes both the wallet and the address saved for it.
        assertEquals(null, vault.findAccount("w2", "ethereum", "m/44'/60'/0'/0/0"))
    }

    @Test
    fun noActivityNoPrompt(): Unit = runBlocking {
        val headless = WalletRepository(RuntimeEnvironment.getApplication(), BiometricPrompter { null })
        // With no activity no prompt can be shown, and the save leaves no wallet behind.
        assertThrows(NoActivityError::class.java) { runBlocking { headless.saveMnemonic("w3", phrase.toByteArray(), true, "reasonCreate") } }
        assertFalse(headless.hasWallet("w3"))
    }
}
