/*
 * The rules the jobs of XmtpBridge rest on, through the module as the host calls it: input checks,
 * the stale generation, the backend-mismatch and backend-unavailable paths of openClient, and limit
 * clamping.
 */
package app.messaging

import com.sun.jna.Library
import com.sun.jna.Native
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class RulesTest : BridgeTest() {
    /** libc's setenv, to switch the native stand-in's backend off and on. */
    private interface LibC : Library {
        /**
         * An overwrite of 1 replaces a value that is already set.
         */
        fun setenv(name: String, value: String, overwrite: Int): Int
        fun unsetenv(name: String): Int
    }

    /**
     * libc is loaded only on first use.
     */
    private val libc by lazy { Native.load("c", LibC::class.java) }

    @After
    fun backendOn() {
        // Runs after every test, including those that never set the variable; unsetenv of an
        // absent name is no error.
        libc.unsetenv("SDK_STANDIN_OFFLINE")
    }

    @Test fun unknownEnvironment() {
        // "staging" is not an accepted environment.
        assertEquals("ERR_INVALID_INPUT", coded("openClient", URL, "staging", "dev", address, null, 0.0))
    }

    @Test fun unknownDeployment() {
        // A deployment name with spaces and punctuation is refused.
        assertEquals("ERR_INVALID_INPUT", coded("openClient", URL, "testnet", "Not A Name!", address, null, 0.0))
    }

    @Test fun badBackendUrl() {
        // An ftp scheme is refused for the backend URL.
        assertEquals("ERR_INVALID_INPUT", coded("openClient", "ftp://chat.example.test", "testnet", "dev", address, null, 0.0))
    }

    @Test fun badMessageId() {
        open()
        // A non-hex id, the short "ABC" and an id of 63 characters are all refused.
        assertEquals("ERR_INVALID_INPUT", coded("getMessageAttachment", gen, "not-a-message-id"))
        assertEquals("ERR_INVALID_INPUT", coded("deleteMessage", gen, "ABC"))
        assertEquals("ERR_INVALID_INPUT", coded("getMessage", gen, "0".repeat(63)))
    }

    @Test fun textEmptyOrTooLong() {
        open()
        assertEquals("ERR_INVALID_INPUT", coded("sendDmText", gen, peer, ""))
        // 16,385 characters is refused, and exactly 16,384 (the check at the end) sends.
        assertEquals("ERR_INVALID_INPUT", coded("sendDmText", gen, peer, "x".repeat(16_385)))
        val group = group()["id"]
        assertEquals("ERR_INVALID_INPUT", coded("sendGroupText", gen, group, ""))
        assertEquals("ERR_INVALID_INPUT", coded("sendGroupText", gen, group, "x".repeat(16_385)))
        assertTrue(call("sendDmText", gen, peer, "x".repeat(16_384)) is String)
    }

    @Test fun fileOutsideTheCacheDir() {
        open()
        val group = group()["id"]
        val cache = RuntimeEnvironment.getApplication().cacheDir
        val outside = File(cache.parentFile, "outside.sealed").apply { writeBytes(byteArrayOf(1)) }
        // This sibling dir's path begins with the cache dir's path string but lies outside it, so
        // it must still be refused.
        val sibling = File(cache.path + "2").apply { mkdirs() }.resolve("note.sealed").apply { writeBytes(byteArrayOf(1)) }
        assertEquals("ERR_MEDIA_SOURCE", coded("sendLockedNoteImage", gen, group, outside.path))
        // The "../" after the cache path must not get the file accepted.
        assertEquals("ERR_MEDIA_SOURCE", coded("sendLockedNoteImage", gen, group, "file://" + cache.path + "/../outside.sealed"))
        assertEquals("ERR_MEDIA_SOURCE", coded("sendLockedNoteImage", gen, group, sibling.path))
        val empty = File(cache, "empty.sealed").apply { writeBytes(ByteArray(0)) }
        // An empty file inside the cache dir is refused too.
        assertEquals("ERR_MEDIA_SOURCE", coded("sendLockedNoteImage", gen, group, empty.path))
    }

    @Test fun archivePathOutsideTheCacheDir() {
        open()
        // An archive in filesDir, outside the cache dir, is refused.
        val outside = File(RuntimeEnvironment.getApplication().filesDir, "a.archive").apply { writeBytes(byteArrayOf(1)) }
        assertEquals("ERR_INVALID_INPUT", coded("importArchive", gen, outside.path, "0".repeat(64)))
        assertEquals("ERR_INVALID_INPUT", coded("exportArchive", gen, 0.0, "short"))
    }

    @Test fun readReceiptAndSyncNeedAnExistingDm() {
        open()
        assertEquals("ERR_DM_NOT_FOUND", coded("sendDmReadReceipt", gen, peer))
        assertEquals("ERR_DM_NOT_FOUND", coded("syncDm", gen, peer))
        // Neither failed call created a DM, so the list stays empty.
        assertEquals(emptyList<Any>(), call("listDms", gen, "allowed"))
    }

    @Test fun staleGeneration() {
        // Before any open, generation 1 is stale.
        assertEquals("ERR_STALE_GENERATION", coded("listInstallations", 1.0))
        open()
        val first = gen
        open()
        // After a reopen, the earlier generation is stale, and the current one still works.
        assertEquals("ERR_STALE_GENERATION", coded("listInstallations", first))
        assertTrue(call("listInstallations", gen) is Map<*, *>)
    }

    @Test fun backendMismatch() {
        // Deployment "prod" with URL and "testnet" gives a mismatch.
        assertEquals("ERR_BACKEND_MISMATCH", coded("openClient", URL, "testnet", "prod", address, null, 0.0))
    }

    @Test fun backendUnavailable() {
        libc.setenv("SDK_STANDIN_OFFLINE", "1", 1)
        // A random address has no stored installation, so opening it with the backend offline
        // fails.
        assertEquals("ERR_BACKEND_UNAVAILABLE", coded("openClient", URL, "testnet", "dev", randomAddress(), null, 0.0))
    }

    @Test fun backendUnavailableStillReopensAStoredInstallation() {
        open()
        libc.setenv("SDK_STANDIN_OFFLINE", "1", 1)
        // An installation that is already stored still reopens with the backend offline.
        assertEquals(true, open()["reopened"])
    }

    @Test fun limitsAreClamped() {
        open()
        repeat(3) { sendDm("message $it") }
        // A limit of 0 is raised to 1.
        assertEquals(1, (call("dmMessages", gen, peer, 0) as List<*>).size)
        // A limit of 1000 still returns all three messages.
        assertEquals(3, (call("dmMessages", gen, peer, 1000) as List<*>).size)
        val group = group()["id"]
        repeat(3) { call("sendGroupText", gen, group, "message $it") }
        assertEquals(1, (call("groupSync", gen, group, 0) as List<*>).size)
        // A negative limit is raised to 1 as well.
        assertEquals(1, (call("listGroupMessages", gen, group, Long.MAX_VALUE.toString(), -5) as List<*>).size)
    }
}
