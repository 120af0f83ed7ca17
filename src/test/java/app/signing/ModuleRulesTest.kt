/*
 * What rests on the signing module itself: an unknown wallet, a wallet id that is a path, a wrong
 * word count, an invalid phrase, a declined prompt, no current activity, a view passed where none
 * was made.
 */
package app.signing

import device.BiometricSensor
import org.junit.Assert.assertFalse
import org.junit.Test

/**
 * Checks that a refused call comes back as a CodedException with the expected code, through coded,
 * and, where it matters, that no wallet was stored. request asks for a personal-message signature
 * with the evm account.
 */
class ModuleRulesTest : ModuleHostTest() {
    private val request = """{"chain":"evm","path":"m/44'/60'/0'/0/0","params":{"type":"personal","message":"6869"}}"""

    @Test
    fun anUnknownWalletIsNotFound() {
        coded("ERR_WALLET_NOT_FOUND") { call("signTransaction", "nobody", request, "reasonSign") }
        coded("ERR_WALLET_NOT_FOUND") { call("revealMnemonic", host.createView("MnemonicBackupView"), "nobody") }
    }

    @Test
    fun aWalletIdIsNoPath() {
        // A wallet id containing a parent-directory part is refused as a bad request.
        coded("ERR_INVALID_REQUEST") { call("forgetWallet", "../victim") }
    }

    @Test
    fun aWalletHasTwelveOrTwentyFourWords() {
        // 15 words are refused, and the check below confirms no wallet "w" was kept.
        coded("ERR_UNEXPECTED") { call("createWallet", "w", 15, emptyList<Any>()) }
        assertFalse(bridge.walletRepo.hasWallet("w"))
    }

    @Test
    fun anInvalidPhraseIsRefusedAndNothingIsKept() {
        val view = host.createView("MnemonicInputView")
        // The last word carries the BIP-39 checksum, so twelve "abandon"s fail it.
        user.type(view, phrase.replace("about", "abandon"))
        coded("ERR_INVALID_MNEMONIC") { call("importWallet", view, "main", listOf("evm")) }
        coded("ERR_INVALID_MNEMONIC") { call("restoreWallet", "r", "testnet", "not a phrase") }
        assertFalse(bridge.walletRepo.hasWallet("main"))
    }

    @Test
    fun aDeclinedPromptSignsNothing() {
        import()
        BiometricSensor.answer = "declined"
        coded("ERR_AUTH_CANCELLED") { call("signTransaction", "main", request, "reasonSign") }
        // The sensor is set back to accept, so the second refusal comes from the dialog's negative
        // press alone.
        BiometricSensor.answer = "accepted"
        coded("ERR_AUTH_CANCELLED") { call("confirmTransaction", "main", request, "reasonSign", answers = listOf(mapOf("press" to "negative"))) }
    }

    @Test
    fun withoutACurrentActivityNothingIsShown() {
        import()
        host.appContext.currentActivity = null
        coded("ERR_NO_ACTIVITY") { call("signTransaction", "main", request, "reasonSign") }
        coded("ERR_NO_ACTIVITY") { call("confirmTransaction", "main", request, "reasonSign") }
    }

    @Test
    fun aViewMustBeOneTheHostMade() {
        // 999 was never created, and a view of the wrong kind, an input view where a backup view
        // is needed, is refused the same way.
        coded("ERR_VIEW_NOT_FOUND") { call("importWallet", 999, "main", listOf("evm")) }
        coded("ERR_VIEW_NOT_FOUND") { call("revealMnemonic", host.createView("MnemonicInputView"), "main") }
    }
}
