/*
 * Reads a mnemonic from an input view on the main thread, signs with it on the default dispatcher,
 * and then clears the view on the main thread.
 */
package app.signing

import expo.modules.signernative.MnemonicInputView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MnemonicRequestAction(private val store: PrivateFeedsBridge) : suspend (CoroutineScope, Array<Any?>) -> Any {
    override suspend fun invoke(scope: CoroutineScope, args: Array<Any?>): Any {
        val view = args[0] as MnemonicInputView
        val identity = args[1] as String
        val keyId = args[2] as String
        val iv = args[3] as String
        val sealed = args[4] as String
        // If this read throws, the try below is never entered, so signing is skipped and the view
        // is not cleared.
        val mnemonic = withContext(Dispatchers.Main, MnemonicNormalizer(view))
        // The view is cleared once signing has finished, whether it succeeded or failed
        try {
            // The signing result is handed back only after the finally block has run.
            return withContext(Dispatchers.Default, OpenNotesKeyAction(mnemonic, identity, keyId, store, iv, sealed))
        } finally {
            withContext(Dispatchers.Main, ClearViewAction(view))
        }
    }
}
