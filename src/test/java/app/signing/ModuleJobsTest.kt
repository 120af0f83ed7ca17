/*
 * One test a job of the signing module, called as the host calls it, with the user's answers.
 */
package app.signing

import android.util.Base64
import android.view.WindowManager
import device.BiometricSensor
import expo.modules.signernative.MnemonicInputView
import java.security.MessageDigest
import java.text.Normalizer
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.web3j.crypto.Credentials
import org.web3j.crypto.Keys
import org.web3j.crypto.Sign
import org.web3j.crypto.SignedRawTransaction
import org.web3j.crypto.StructuredDataEncoder
import org.web3j.crypto.TransactionDecoder
import org.web3j.utils.Numeric
import wallet.core.jni.HDWallet
import wallet.core.jni.Mnemonic

/**
 * Drives one job of the module per test through the host, as JavaScript would, answering dialogs
 * and biometric prompts. Each result is checked against an independent computation with web3j,
 * Wallet Core or the JDK. The shared transfer and request JSON describe one gas-priced transfer
 * for the evm account at m/44'/60'/0'/0/0. signer and sender recover the address behind a
 * signature or signed transaction, so most tests compare against mainAddress. Tests needing a
 * wallet first call import, which types the shared phrase into an input view and imports it as
 * "main".
 */
class ModuleJobsTest : ModuleHostTest() {
    /**
     * All numbers are decimal strings. Its nonce 3 is what
     * signTransactionSignsWithTheWalletsKeyAndKeepsTheNonce later finds stored.
     */
    private val transfer = """{"chainId":"84532","nonce":"3","gasLimit":"21000","gasPrice":"1000000000","to":"0x1111111111111111111111111111111111111111","value":"1000"}"""
    private val request = """{"chain":"evm","path":"m/44'/60'/0'/0/0","params":$transfer}"""
    private val scope = "notes:0x9858effd232b4033e47d90003d41ec34ecaeda94"
    private val keyId = "k_0123456789abcdefghijkl"
    /**
     * The key is 32 bytes counting 0 to 31, Base64 without line breaks, so it can be compared
     * exactly with the strings the module returns.
     */
    private val notesKey = Base64.encodeToString(ByteArray(32) { it.toByte() }, Base64.NO_WRAP)

    private fun shown() = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString()

    /** The address that signed [message] (EIP-191) with [signature]. */
    private fun signer(message: ByteArray, signature: String, prefixed: Boolean = true): String {
        // The 65-byte signature is laid out as r in bytes 0–31, s in bytes 32–63, and v at byte
        // 64.
        val sig = Numeric.hexStringToByteArray(signature)
        val data = Sign.SignatureData(sig[64], sig.copyOfRange(0, 32), sig.copyOfRange(32, 64))
        // With prefixed, the EIP-191 personal-message prefix is applied before recovery; otherwise
        // message is taken as the already-computed hash, as for typed data.
        val key = if (prefixed) Sign.signedPrefixedMessageToKey(message, data) else Sign.signedMessageHashToKey(message, data)
        return Keys.toChecksumAddress(Keys.getAddress(key))
    }

    /**
     * The module returns the signed transaction as hex without "0x". Decoding it recovers from,
     * the sending address.
     */
    private fun sender(signed: Any?) = Keys.toChecksumAddress((TransactionDecoder.decode("0x" + (signed as Map<*, *>)["signed"]) as SignedRawTransaction).from)

    @Test
    fun createWalletKeepsANewPhraseWithTheAskedAccountsAndRevealsIt() {
        val specs = listOf(mapOf("chain" to "evm", "path" to "m/44'/60'/0'/0/3"), mapOf("chain" to "dogecoin", "path" to "m/44'/3'/0'/0/0"))
        val accounts = call("createWallet", "w", 24, specs) as List<*>
        val backup = host.createView("MnemonicBackupView")
        // The count of words shown is returned, 24 here as asked.
        assertEquals(24, call("revealMnemonic", backup, "w"))
        val words = user.read(backup).joinToString(" ")
        assertTrue(Mnemonic.isValid(words))
        val evm = ChainSigner.deriveAddress(HDWallet(words, ""), "evm", "m/44'/60'/0'/0/3").first
        // publicKey is dropped because it isn't computed here. Of the two specs given, only the
        // evm entry is expected back.
        assertEquals(listOf(mapOf("chain" to "evm", "path" to "m/44'/60'/0'/0/3", "address" to evm)), accounts.map { (it as Map<*, *>) - "publicKey" })
        call("clearBackupView", backup)
        // After clearing, the view holds no words.
        assertEquals(emptyList<String>(), user.read(backup))
    }

    @Test
    fun importWalletTakesThePhraseTypedIntoTheView() {
        val view = host.createView("MnemonicInputView")
        // Leading spaces, mixed case and a trailing newline are typed, and readMnemonic gives back
        // the plain lowercase phrase.
        user.type(view, "  Abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon ABOUT\n")
        assertEquals(phrase, call("readMnemonic", view))
        val accounts = call("importWallet", view, "main", listOf("evm", "solana")) as List<*>
        assertEquals(listOf(mainAddress, "HAgk14JpMQLgt6rVgv7cBQFJWFto5Dqxi472uT3DKpqk"), accounts.map { (it as Map<*, *>)["address"] })
        // Importing empties the input view.
        assertEquals("", call("readMnemonic", view))
    }

    @Test
    fun inputViewsAreClearedAndClosed() {
        val input = host.createView("MnemonicInputView")
        user.type(input, phrase)
        call("clearMnemonicInput", input)
        assertEquals("", call("readMnemonic", input))
        user.type(input, phrase)
        call("markMnemonicImported", input)
        // After markMnemonicImported, the view's field is disabled.
        assertFalse((host.findView(input) as MnemonicInputView).getChildAt(0).isEnabled)
        val key = host.createView("PrivateKeyInputView")
        user.type(key, "4c0883a69102937d6231471b5dbb6204fe5129617082792ae468d01a3f362318")
        call("clearPrivateKeyInput", key)
        // The field was cleared, so there is no key to import.
        coded("ERR_INVALID_KEY") { call("importPrivateKey", key, "spare") }
        call("markPrivateKeyTaken", key)
        assertEquals("", keyText(host.findView(key)!!))
    }

    private fun keyText(view: android.view.View): String =
        ((view as android.view.ViewGroup).getChildAt(0) as android.widget.EditText).text.toString()

    @Test
    fun splitWordsSplitsOnSingleSpaces() {
        // A double space yields an empty word between the two, as a split on every single space
        // does.
        assertEquals(listOf("a", "", "b"), call("splitWords", "a  b"))
    }

    @Test
    fun restoreWalletSignsInToTheIssuerWithTheNumberShown() {
        // The answer supplies the number the user enters, and the job returns it under "pin".
        val restored = call("restoreWallet", "r", "testnet", phrase, answers = listOf(mapOf("pin" to "42"))) as Map<*, *>
        assertEquals("42", restored["pin"])
        assertEquals(listOf("evm", "tron", "bitcoin-testnet", "solana"), (restored["accounts"] as List<*>).map { (it as Map<*, *>)["chain"] })
        // The identity is the wallet's at that issuer, whichever job derives it.
        val scene = call("signInScene", "r", "testnet", "app.example") as Map<*, *>
        assertEquals(restored["identity"], scene["identity"])
    }

    @Test
    fun saveSceneRecordsKeepsOnlyTheWalletsOwnIdentity() {
        import()
        val identity = (call("signInScene", "main", "testnet", "a.example") as Map<*, *>)["identity"]
        val records = listOf(mapOf("host" to "b.example", "identity" to identity), mapOf("host" to "c.example", "identity" to "02ab"))
        // Of the two records, only the one carrying the wallet's own identity is kept, so the
        // count is 1.
        assertEquals(1, call("saveSceneRecords", "main", "testnet", records))
    }

    @Test
    fun addAccountDerivesOnceThenAnswersFromTheStore() {
        import()
        val added = call("addAccount", "main", "tron", "m/44'/195'/0'/0/1")
        assertEquals(ChainSigner.deriveAddress(HDWallet(phrase, ""), "tron", "m/44'/195'/0'/0/1").first, (added as Map<*, *>)["address"])
        BiometricSensor.answer = "declined"
        // The second call succeeds with the sensor set to decline, where a prompt would refuse
        // (see ModuleRulesTest), and it returns the same map.
        assertEquals(added, call("addAccount", "main", "tron", "m/44'/195'/0'/0/1"))
    }

    @Test
    fun unlockWalletGivesTheSessionsAccount() {
        import()
        assertEquals(mainAddress, (call("unlockWallet", "main", "reasonSign") as Map<*, *>)["address"])
    }

    @Test
    fun showMnemonicPageShowsThatPageOfWords() {
        import()
        // Starting at word index 10 with 5 asked, only words 11 and 12 of the 12 remain, so 2 is
        // returned and shown.
        assertEquals(2, call("showMnemonicPage", "main", 10, 5, answers = confirm))
        assertEquals("11. abandon\n12. about", shown())
    }

    @Test
    fun startQuizDeletesTheNamedWalletOnceTheWordsAreRight() {
        import("draft")
        val quiz = host.createView("MnemonicQuizView")
        call("startQuiz", quiz, phrase.split(" "), "draft")
        // Twelve wrong words leave the wallet in place. Only the right words in order delete it.
        user.type(quiz, List(12) { "zoo" })
        assertTrue(bridge.walletRepo.hasWallet("draft"))
        user.type(quiz, phrase.split(" "))
        assertFalse(bridge.walletRepo.hasWallet("draft"))
    }

    @Test
    fun forgetWalletRemovesEveryRecordOfIt() {
        import()
        call("forgetWallet", "main")
        assertFalse(bridge.walletRepo.hasWallet("main"))
        coded("ERR_WALLET_NOT_FOUND") { call("signTransaction", "main", request, "reasonSign") }
    }

    @Test
    fun purgeCachedImagesDeletesThosePictures() {
        val sha = "ab".repeat(32)
        // The file is named by its hash under feed-private in the cache.
        val cached = java.io.File(activity.applicationContext.cacheDir, "feed-private/$sha.jpg").apply { parentFile!!.mkdirs(); writeText("x") }
        call("purgeCachedImages", listOf(sha))
        assertFalse(cached.exists())
    }

    @Test
    fun signTransactionSignsWithTheWalletsKeyAndKeepsTheNonce() {
        import()
        assertEquals(mainAddress, sender(call("signTransaction", "main", request, "reasonSign")))
        val nonces = java.io.File(activity.noBackupFilesDir, "wallets/main.nonces").readText()
        // Nonces are keyed by "chainId/address", here "84532/" plus mainAddress, and the value is
        // the request's nonce.
        assertEquals("3", JSONObject(nonces).getString("84532/$mainAddress"))
    }

    @Test
    fun confirmTransactionShowsTheStatementBeforeSigning() {
        import()
        assertEquals(mainAddress, sender(call("confirmTransaction", "main", request, "reasonSign", answers = confirm)))
        // The confirmation dialog names the recipient before anything is signed.
        assertTrue(shown().contains("0x1111111111111111111111111111111111111111"))
    }

    @Test
    fun signMessageSignsTheTextAsAPersonalMessage() {
        import()
        val signed = call("signMessage", "main", 0, 0, "evm", "hello") as Map<*, *>
        // The text is signed as a personal message, so recovery uses the EIP-191 prefix.
        assertEquals(mainAddress, signer("hello".toByteArray(), signed["signature"] as String))
    }

    @Test
    fun signTypedDataSignsTheMessageItsFieldsMake() {
        import()
        val domain = """{"name":"Mail","version":"1","chainId":84532}"""
        val types = """{"Mail":[{"name":"contents","type":"string"},{"name":"count","type":"uint256"}]}"""
        // The fields are passed in the order of the Mail type. The count, 2.0, is a JavaScript
        // number and is expected as the uint256 2.
        val signed = call("signTypedData", "main", 0, 0, domain, types, "Mail", listOf("hi", 2.0), "app.example", answers = confirm) as Map<*, *>
        // The same typed data is rebuilt with an explicit EIP712Domain type listing the three
        // domain fields. Its struct hash is signed directly, so recovery applies no prefix.
        val typed = """{"types":{"EIP712Domain":[{"name":"name","type":"string"},{"name":"version","type":"string"},{"name":"chainId","type":"uint256"}],
            |"Mail":[{"name":"contents","type":"string"},{"name":"count","type":"uint256"}]},"primaryType":"Mail","domain":$domain,
            |"message":{"contents":"hi","count":2}}""".trimMargin()
        assertEquals(mainAddress, signer(StructuredDataEncoder(typed).hashStructuredData(), signed["signature"] as String, prefixed = false))
    }

    @Test
    fun anImportedKeySignsMessagesAndTransactions() {
        val key = "4c0883a69102937d6231471b5dbb6204fe5129617082792ae468d01a3f362318"
        val view = host.createView("PrivateKeyInputView")
        user.type(view, key)
        val account = call("importPrivateKey", view, "spare") as Map<*, *>
        // The expected address is computed from the same key by web3j.
        val address = Keys.toChecksumAddress(Credentials.create(key).address)
        assertEquals(address, account["address"])
        val personal = """{"chain":"evm","params":{"type":"personal","message":"${Hex.encode("hi".toByteArray())}"}}"""
        val signed = call("signWithImportedAccount", "spare", account["objectId"], personal, "reasonSignMessage") as Map<*, *>
        assertEquals(address, signer("hi".toByteArray(), signed["signature"] as String))
        assertEquals(address, sender(call("signImportedRequest", "spare", account["objectId"], """{"chain":"evm","params":$transfer}""", "reasonSign")))
    }

    @Test
    fun notesKeyIsEnabledUnlockedAndDisabled() {
        call("enableNotesBiometric", scope, keyId, notesKey)
        assertEquals("on", call("notesLockStatus", scope, keyId))
        assertEquals(notesKey, call("unlockNotesKey", scope, keyId))
        call("disableNotesLock", scope, keyId)
        assertEquals("off", call("notesLockStatus", scope, keyId))
    }

    @Test
    fun notesKeyIsWrappedWithThePhraseAndRecoveredFromTextOrView() {
        import()
        val sealed = call("wrapNotesKey", "main", notesKey, keyId) as Map<*, *>
        assertEquals(notesKey, call("recoverNotesKey", phrase, sealed["identity"], keyId, sealed["iv"], sealed["ct"]))
        val view = host.createView("MnemonicInputView")
        user.type(view, phrase)
        assertEquals(notesKey, call("recoverNotesKeyFromInput", view, sealed["identity"], keyId, sealed["iv"], sealed["ct"]))
        assertEquals("", call("readMnemonic", view))
    }

    @Test
    fun deriveNotesKeyIsPbkdf2OfThePassword() {
        val salt = ByteArray(16) { 7 }
        val derived = call("deriveNotesKey", "pa\u0301ss", Base64.encodeToString(salt, Base64.NO_WRAP), 600_000)
        val spec = PBEKeySpec(Normalizer.normalize("pa\u0301ss", Normalizer.Form.NFC).toCharArray(), salt, 600_000, 256)
        assertEquals(Base64.encodeToString(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).encoded, Base64.NO_WRAP), derived)
    }

    @Test
    fun issuerNetworksAndSignInDomainAreThisBuilds() {
        // The expected salt is the hex SHA-256 of the issuer URL.
        val salt = Hex.encode(MessageDigest.getInstance("SHA-256").digest("http://localhost".toByteArray()))
        assertEquals(mapOf("issuer" to "http://localhost", "issuerSalt" to salt), call("issuerInfo", "testnet"))
        assertEquals(null, call("issuerInfo", "mainnet"))
        assertEquals(listOf("testnet"), call("networks"))
        // Read through Number, so the check holds whether the chain id comes back as Int, Long or
        // Double.
        assertEquals(84532L, ((call("signInDomain") as Map<*, *>)["chainId"] as Number).toLong())
    }

    @Test
    fun stringsLanguageAndChainInfo() {
        import()
        // A supplied string replaces the built-in one for its key. The empty map below removes
        // that override.
        call("setStrings", mapOf("reasonReveal" to "Your words"))
        call("showMnemonicPage", "main", 0, 1, answers = confirm)
        assertEquals("Your words", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title.toString())
        call("setStrings", emptyMap<String, String>())
        call("setLanguage", "zh")
        assertEquals("显示你的助记词", Localizer.text("reasonReveal"))
        // Language is reset to English so other tests don't run with the Chinese strings.
        call("setLanguage", "en")
        assertEquals("testnet", (call("chainInfo", 1.0) as Map<*, *>)["name"])
    }

    @Test
    fun setSecureScreenSetsAndClearsTheWindowsFlag() {
        call("setSecureScreen", true)
        // setSecureScreen sets FLAG_SECURE on the current activity's window and clears it again.
        assertTrue(activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE != 0)
        call("setSecureScreen", false)
        assertEquals(0, activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE)
    }
}
