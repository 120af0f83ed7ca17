/*
 * Takes a MnemonicBackupView and a wallet id and reveals that wallet's words through the wallet
 * repository. It fills the view with the words and returns only how many there were.
 */
package app.signing

import app.signing.PrivateFeedsBridge.MnemonicCollector
import app.signing.PrivateFeedsBridge.WordSplitter
import expo.modules.signernative.MnemonicBackupView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MnemonicCountContinuation(
    private val bridge: PrivateFeedsBridge,
) : suspend (CoroutineScope, Array<out Any?>) -> Int {

    override suspend fun invoke(scope: CoroutineScope, args: Array<out Any?>): Int {
        val view: MnemonicBackupView = args[0] as MnemonicBackupView
        val walletId: String = args[1] as kotlin.String
        // The reason text is localized by key and the phrase is split by WordSplitter. If
        // revealWords throws, the view is never touched because filling happens afterward.
        val words = bridge.walletRepo
            .revealWords(walletId, Localizer.lookup("reasonReveal"), filter = WordSplitter)
        // The backup view is filled on the main thread
        withContext(Dispatchers.Main, MnemonicCollector(view, words))
        // Only the count leaves this function, so a 12-word list yields 12 and the words
        // themselves are not returned.
        return words.size
    }
}
