/*
 * The feed jobs through PrivateFeedStore, PersonaRepository and LensTransactions as the module
 * calls them, against the blob store and chain stand-ins (stubs/grove, stubs/lens-chain) started
 * on 127.0.0.1 and named by the settings, over the vault with its device stand-ins. Each job runs
 * off the main thread while the test plays the user on Robolectric's current activity: it waits for
 * the confirm sheet, gives it focus, lets a second pass and presses a button.
 */
package app.signing

import android.Manifest
import android.app.AlertDialog
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import device.AndroidKeyStoreProvider
import device.BiometricSensor
import device.DirectoryOpen
import device.SensorManager
import device.SensorPrompt
import java.io.File
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowViewRootImpl
import standin.grove.GroveStandIn
import standin.lenschain.LensChainStandIn

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [SensorPrompt::class, SensorManager::class, DirectoryOpen::class])
class FeedsTest {
    /**
     * Robolectric application shared by the vault, stores and repository below. It also supplies
     * the permission grant and the cache directory that holds the photo and the decrypted images.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Both servers start when the instance is built. JUnit 4 builds a new instance for each test
     * method, so each test gets fresh servers and empty blobs, which stop closes.
     */
    private val grove = GroveStandIn.start()
    private val chain = LensChainStandIn.start(37111)
    private lateinit var activity: FragmentActivity
    private lateinit var vault: WalletStore
    private lateinit var store: PrivateFeedStore
    private lateinit var transactions: LensTransactions
    private lateinit var persona: PersonaRepository
    /**
     * Bob and Carol are 20-byte addresses written as "0x" plus 40 hex digits ("b0" twice per
     * byte). They are the two readers of the private post, in this order.
     */
    private val bob = "0x" + "b0".repeat(20)
    private val carol = "0x" + "c0".repeat(20)

    @Before
    fun start() {
        // These properties point the module at this test's blob store and chain, and name the feed
        // and graph addresses. They are set before any store or repository is built further down,
        // and stop clears the same four keys.
        System.setProperty("lens.storage.url", grove.url)
        System.setProperty("lens.testnet.rpc", chain.url)
        System.setProperty("lens.testnet.feed", "0x" + "fe".repeat(20))
        System.setProperty("lens.testnet.graph", "0x" + "9a".repeat(20))
        // Granted to the app by its manifest.
        shadowOf(app).grantPermissions(Manifest.permission.HIDE_OVERLAY_WINDOWS)
        // The keystore provider is installed before the vault is built, because saveMnemonic below
        // protects the phrase with biometrics.
        AndroidKeyStoreProvider.install()
        // The prompt is accepted so the save below, and every later signing that prompts, goes
        // through. Tests that need a refusal press the sheet's negative button instead.
        BiometricSensor.answer = "accepted"
        // setup() drives the activity to resumed. It is the host that the prompter and the jobs'
        // confirm sheets are shown on.
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        vault = WalletRepository(app, BiometricPrompter { activity })
        // Every job in these tests signs with wallet "alice", so its phrase must be stored before
        // any of them run.
        runBlocking { vault.saveMnemonic("alice", PHRASE.toByteArray(), biometric = true, reason = "reasonCreate") }
        store = PrivateFeedStore(app, vault)
        // The store and the transactions share one vault. PersonaRepository takes the
        // transactions, so it is built last.
        transactions = LensTransactions(vault)
        persona = PersonaRepository(app, vault, transactions)
    }

    @After
    fun stop() {
        listOf("lens.storage.url", "lens.testnet.rpc", "lens.testnet.feed", "lens.testnet.graph").forEach(System::clearProperty)
        grove.close()
        chain.close()
    }

    /** Runs [job] off the main thread while [user] answers each sheet it opens; the job's result. */
    private fun <T> onScreen(user: (AlertDialog) -> Unit = ::confirm, job: suspend () -> T): T {
        // The job runs on the IO dispatcher so the test thread stays free to run the main looper.
        // That looper is where the sheet is shown and clicked.
        val running = CoroutineScope(Dispatchers.IO).async { job() }
        // This is the last sheet handed to user. While it stays the latest dialog, later polls
        // pass it by instead of answering it twice.
        var answered: AlertDialog? = null
        // After 20 seconds the loop stops polling for sheets. The await below then still blocks
        // until the job ends.
        val deadline = System.currentTimeMillis() + 20_000
        while (!running.isCompleted && System.currentTimeMillis() < deadline) {
            // Idling the main looper runs the work the job posts there, such as showing a sheet or
            // handling a click.
            shadowOf(Looper.getMainLooper()).idle()
            val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog?
            if (dialog != null && dialog !== answered && dialog.isShowing) {
                answered = dialog
                // The user callback runs on the test thread, which acts as the main thread here.
                // It may click, wait on the looper or assert.
                user(dialog)
            }
            Thread.sleep(5)
        }
        // await returns the job's result or rethrows its exception. This is how the assertThrows
        // calls below see errors raised inside the job.
        return runBlocking { running.await() }
    }

    private fun focus(dialog: AlertDialog) {
        // This tells the sheet's view root that its window has gained focus. Per the test name
        // below, the confirm button's one second of arming is counted from focus.
        Shadow.extract<ShadowViewRootImpl>(dialog.window!!.decorView.viewRootImpl).callWindowFocusChanged(true)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun confirm(dialog: AlertDialog) {
        focus(dialog)
        // Moving the main looper's clock on by one second runs the work delayed since focus. The
        // positive click below then lands on an armed button. A click before this second is
        // ignored, as the last test shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    }

    /**
     * The photo is a 64 by 48 JPEG at quality 90, written to the same cache path on every call.
     * The size checks in the first test depend on these dimensions.
     */
    private fun photo(): File = File(app.cacheDir, "photo.jpg").apply {
        outputStream().use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
    }

    private fun publish(): Map<String, Any?> {
        // This runs without onScreen, so nothing answers a sheet here. The call must finish
        // without one, and it also readies the author address that the tests read back.
        runBlocking { store.ensureAddresses("alice", 1, 0) }
        val audience = listOf(PrivateFeedStore.Recipient("Bob", bob), PrivateFeedStore.Recipient("Carol", carol))
        // publish opens one sheet, which the default confirm answers. Its result carries a
        // "grants" list, one entry per recipient, and the signed "manifest" as a JSON string.
        return onScreen { store.publish({ activity }, "alice", 1, 0, "Alice", "example.org", "hello", listOf(photo().path), audience, 7) }
    }

    @Test
    fun aPrivatePostIsReadByEachReaderThroughItsGrant() {
        val post = publish()
        // The same call hands back the address map, whose "author" entry is the key that signed
        // the post.
        val author = runBlocking { store.ensureAddresses("alice", 1, 0) }.getValue("author")
        @Suppress("UNCHECKED_CAST")
        val grants = post["grants"] as List<Map<String, String>>
        // Grants come back in audience order, Bob before Carol.
        assertEquals(listOf(bob, carol), grants.map { it["recipient"] })
        for (grant in grants) {
            // Each grant's "text" alone, with the author, decrypts the post body to exactly the
            // text "hello".
            assertEquals(mapOf("text" to "hello"), runBlocking { store.readGrant(grant.getValue("text"), author, "body") })
            // Read with "0" instead of "body", the same grant yields the image as a file URI with
            // its width and height.
            val image = runBlocking { store.readGrant(grant.getValue("text"), author, "0") }
            val bitmap = BitmapFactory.decodeFile(image.getValue("uri").toString().removePrefix("file://"))
            // The image decoded from the cache is still 64 by 48, and the metadata reports the
            // same size.
            assertEquals(listOf(64, 48), listOf(bitmap.width, bitmap.height))
            assertEquals(listOf(64, 48), listOf(image["width"], image["height"]))
        }
        val manifest = JSONObject(post.getValue("manifest") as String)
        // signerFor recovers, from the manifest and its signature, the author address that
        // ensureAddresses gave.
        assertEquals(mapOf("signer" to author), store.signerFor("manifest", manifest.toString(), null))
        // The blobs' addresses resolve on the store; other addresses don't, and an unknown one fails.
        val body = manifest.getJSONObject("body").getString("uri")
        assertEquals(
            listOf(grove.url + "/" + body.removePrefix("lens://"), "not-grove", "error"),
            runBlocking { store.resolveLensUris(1, listOf(body, "https://example.org/a", "lens://" + "ab".repeat(16))) },
        )
        // The decrypted image leaves the cache when purged.
        val sha = manifest.getJSONArray("images").getJSONObject(0).getString("sha256")
        // The image decrypted above is cached under feed-private, named by the SHA-256 hash the
        // manifest records.
        assertTrue(File(app.cacheDir, "feed-private/$sha.jpg").isFile)
        store.purgeCachedImages(listOf(sha))
        assertFalse(File(app.cacheDir, "feed-private/$sha.jpg").exists())
    }

    @Test
    fun aPrivatePostIsRefusedToAThird() {
        val post = publish()
        val author = runBlocking { store.ensureAddresses("alice", 1, 0) }.getValue("author")
        @Suppress("UNCHECKED_CAST")
        val grant = (post["grants"] as List<Map<String, String>>).first().getValue("text")
        // A grant readdressed to a third reader no longer carries its author's signature.
        val readdressed = JSONObject(grant).put("recipient", "0x" + "d0".repeat(20)).toString()
        // Changing the recipient inside the grant JSON makes readGrant throw, even for the right
        // author.
        assertThrows(PrivateFeedStore.PrivateFeedException::class.java) { runBlocking { store.readGrant(readdressed, author, "body") } }
        // Nor is it taken as another author's.
        assertThrows(PrivateFeedStore.PrivateFeedException::class.java) { runBlocking { store.readGrant(grant, carol, "body") } }
        // A blob changed on the storage service is not the one the manifest names.
        grove.blobs.values.forEach { it.bytes[it.bytes.size - 1] = (it.bytes.last() + 1).toByte() }
        // The last byte of every stored blob has been raised by one (0xFF wraps to 0x00). A grant
        // that read fine above now fails against the manifest.
        assertThrows(PrivateFeedStore.PrivateFeedException::class.java) { runBlocking { store.readGrant(grant, author, "body") } }
    }

    @Test
    fun aPostIsDeletedByItsSignedEvent() {
        val author = runBlocking { store.ensureAddresses("alice", 1, 0) }.getValue("author")
        // This is a 32-hex-digit post id. The exception at the end shows that a malformed id is
        // refused.
        val postId = "0123456789abcdef0123456789abcdef"
        // deleteEvent opens a sheet, answered by confirm, and returns the signed event as a JSON
        // string.
        val event = onScreen { store.deleteEvent("alice", 1, 0, postId, 2) }
        assertEquals(mapOf("signer" to author), store.signerFor("event", event, author))
        // The event records kind "deleted", the post id and the sequence number 2 that was passed
        // in.
        assertEquals(listOf("deleted", postId, 2), JSONObject(event).let { listOf(it["kind"], it["postId"], it["seq"]) })
        // Its signature is an event's: read as a manifest it names another signer.
        assertFalse(store.signerFor("manifest", event, null)["signer"] == author)
        // This runs without onScreen, where no one answers a sheet, so "not-a-post" must be
        // refused before any prompt waits.
        assertThrows(PrivateFeedStore.PrivateFeedException::class.java) { runBlocking { store.deleteEvent("alice", 1, 0, "not-a-post", 2) } }
    }

    @Test
    fun aWriteIsSignedAndSentOnce() {
        // The chain account is created for the owner address that ensureAddress returns.
        val owner = onScreen { persona.ensureAddress("alice", 1, 0) }
        // deletePost returns a pending write whose "id" is signed next. The fees are four decimal
        // strings, with nonce 0.
        val write = onScreen { persona.deletePost({ activity }, "alice", 1, 0, "Alice", chain.createAccount(owner), "42") }
        val fees = """{"nonce":"0","gasLimit":"300000","maxFeePerGas":"10","maxPriorityFeePerGas":"1"}"""
        onScreen { transactions.signTransaction(write["id"] as String, fees) }
        // Signing the same write id a second time throws, so a write goes out only once.
        assertThrows(LensFeedException::class.java) { onScreen { transactions.signTransaction(write["id"] as String, fees) } }
    }

    @Test
    fun aCancelledSheetAndNoActivitySendNothing() {
        val owner = onScreen { persona.ensureAddress("alice", 1, 0) }
        val account = chain.createAccount(owner)
        // performClick returns Boolean, and the user callback must return Unit.
        val cancel = { dialog: AlertDialog -> dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); Unit }
        assertThrows(AuthCancelledError::class.java) {
            // Pressing the negative button ends the job with AuthCancelledError, rethrown through
            // await.
            onScreen(cancel) { persona.deletePost({ activity }, "alice", 1, 0, "Alice", account, "42") }
        }
        assertThrows(NoActivityError::class.java) {
            // The activity supplier returns null, so no sheet can show and the job fails with
            // NoActivityError.
            onScreen { persona.followAccount({ null }, "alice", 1, 0, "Alice", account, carol, false) }
        }
        // Neither the cancelled job nor the one without an activity uploaded any blob.
        assertTrue(grove.blobs.isEmpty())
    }

    @Test
    fun theConfirmIsArmedOnlyAfterASecondOfFocusAndDropsObscuredTouches() {
        val owner = onScreen { persona.ensureAddress("alice", 1, 0) }
        val account = chain.createAccount(owner)
        onScreen({ dialog ->
            assertTrue(dialog.window!!.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE != 0)
            val confirm = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            focus(dialog)
            // This click comes right after focus, inside the one-second arming window, so it must
            // do nothing.
            confirm.performClick()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            // After the second has passed, the sheet is still open and the button is enabled,
            // which shows the early click was dropped.
            assertTrue(dialog.isShowing && confirm.isEnabled)
            // A tap that reaches the button through an overlay is dropped.
            for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
                val now = SystemClock.uptimeMillis()
                // This builds a one-pointer event at (1, 1) flagged as coming through an obscured
                // window, sent once as a press and once as a release.
                val event = MotionEvent.obtain(now, now, action, 1, arrayOf(MotionEvent.PointerProperties().apply { id = 0 }),
                    arrayOf(MotionEvent.PointerCoords().apply { x = 1f; y = 1f }), 0, 0, 1f, 1f, 0, 0, 0, MotionEvent.FLAG_WINDOW_IS_OBSCURED)
                confirm.dispatchTouchEvent(event)
            }
            shadowOf(Looper.getMainLooper()).idle()
            // The obscured press and release did not confirm, so the sheet stays open.
            assertTrue(dialog.isShowing)
            // A plain click after the second has passed confirms, and the job returns a write with
            // an id.
            confirm.performClick()
        }) { persona.deletePost({ activity }, "alice", 1, 0, "Alice", account, "42") }.also { assertNotNull(it["id"]) }
    }

    private companion object {
        /**
         * A twelve-word mnemonic stored as wallet "alice" before each test.
         */
        const val PHRASE = "abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon about"
    }
}
