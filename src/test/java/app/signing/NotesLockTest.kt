package app.signing

import android.util.Base64
import androidx.fragment.app.FragmentActivity
import device.AndroidKeyStoreProvider
import device.BiometricSensor
import device.DirectoryOpen
import device.SensorManager
import device.SensorPrompt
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
class NotesLockTest {
    private val phrase = "abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon about"
    private val scope = "base:0x" + "ab".repeat(20)
    private val keyId = "k_" + "A".repeat(22)
    private val notesKey = ByteArray(32) { it.toByte() }
    private lateinit var prompter: BiometricPrompter
    private lateinit var notes: CryptoUtils

    @Before
    fun device() {
        // Clears every key, enrolment and the last authentication time, so a lock enabled in one
        // test is never found by the next.
        AndroidKeyStoreProvider.install()
        BiometricSensor.answer = "accepted"
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        prompter = BiometricPrompter { activity }
        notes = CryptoUtils(RuntimeEnvironment.getApplication())
    }

    /**
     * runBlocking lets the non-suspending lambdas of assertThrows call the suspending unlock.
     */
    private fun unlock() = runBlocking { notes.unlockWithBiometric(prompter, scope, keyId) }

    @Test
    fun notesLockEnabledUnlockedAndInvalidatedByEnrolment(): Unit = runBlocking {
        assertEquals("off", notes.status(scope, keyId))
        notes.enableBiometric(prompter, scope, keyId, notesKey)
        assertEquals("on", notes.status(scope, keyId))
        assertArrayEquals(notesKey, unlock())
        BiometricSensor.answer = "declined"
        assertThrows(AuthCancelledError::class.java) { unlock() }
        BiometricSensor.answer = "none"
        assertEquals("unavailable", notes.status(scope, keyId))

        BiometricSensor.answer = "accepted"
        BiometricSensor.enroll()
        // After an enrolment the status reports invalidated once, and the very next query already
        // reads off.
        assertEquals("invalidated", notes.status(scope, keyId))
        assertEquals("off", notes.status(scope, keyId))
        notes.enableBiometric(prompter, scope, keyId, notesKey)
        BiometricSensor.enroll()
        // With the lock enabled again, a further enrolment makes the first unlock fail with reason
        // invalidated and the second with off: the same single report, seen through unlock.
        assertEquals("invalidated", assertThrows(NotesLockException::class.java) { unlock() }.reason)
        assertEquals("off", assertThrows(NotesLockException::class.java) { unlock() }.reason)
    }

    @Test
    fun phraseWrapsAndUnwrapsTheNotesKey() {
        val sealed = CryptoUtils.wrap(phrase, notesKey, keyId)
        val identity = sealed.getValue("identity")
        val iv = Base64.decode(sealed["iv"], Base64.NO_WRAP)
        val ct = Base64.decode(sealed["ct"], Base64.NO_WRAP)
        assertArrayEquals(notesKey, CryptoUtils.unwrap(phrase, identity, keyId, iv, ct))

        val otherPhrase = "legal winner thank year wave sausage worth useful legal winner thank yellow"
        // A different, valid 12-word phrase is refused with reason identity, while three words
        // fail earlier with InvalidMnemonicError.
        assertEquals("identity", assertThrows(NotesLockException::class.java) { CryptoUtils.unwrap(otherPhrase, identity, keyId, iv, ct) }.reason)
        assertThrows(InvalidMnemonicError::class.java) { CryptoUtils.unwrap("abandon abandon abandon", identity, keyId, iv, ct) }
        // Only the keyId differs here, yet unwrap fails with reason open, so the keyId takes part
        // in opening.
        assertEquals("open", assertThrows(NotesLockException::class.java) { CryptoUtils.unwrap(phrase, identity, "k_" + "B".repeat(22), iv, ct) }.reason)
    }

    @Test
    fun aPasswordKeyOfTooFewRoundsIsRefused() {
        // A 1,000-round derivation is refused with reason request.
        assertEquals("request", assertThrows(NotesLockException::class.java) { CryptoUtils.deriveKey("password", ByteArray(16) { 3 }, 1_000) }.reason)
    }
}
