/*
 * Bridges native signer input views and the signing core: view calls run on the main dispatcher,
 * while the result computation runs on the default dispatcher. EVM signing first resolves the
 * account, then passes a summary and a description of the request to the prompter, which takes the
 * signing step as a lambda.
 */
package app.signing

import android.util.Base64
import expo.modules.signernative.MnemonicInputView
import expo.modules.signernative.MnemonicQuizView
import expo.modules.signernative.PrivateKeyInputView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

class CredentialStore {
    /** Starts the quiz with [phrase]; once it is passed, [name] is deleted from the wallet repository. */
    suspend fun quizStartAction(view: MnemonicQuizView, phrase: List<String>, name: String) {
        // The callback is set before start, so it is already in place when the quiz begins.
        withContext(Dispatchers.Main) {
            view.onPassed = { walletRepo.delete(name) }
            view.start(phrase)
        }
    }

    suspend fun markMnemonicImported(view: MnemonicInputView) {
        withContext(Dispatchers.Main) { view.imported() }
    }

    suspend fun readNormalizedMnemonic(view: MnemonicInputView) =
        withContext(Dispatchers.Main) { view.normalized() }

    suspend fun clearMnemonicInput(view: MnemonicInputView) {
        withContext(Dispatchers.Main) { view.clear() }
    }

    fun clearPrivateKeyInput(view: PrivateKeyInputView) {
        view.clear()
    }

    /**
     * Splits on single spaces only, so "a  b" gives ["a", "", "b"] and an empty phrase gives [""].
     */
    fun splitWords(phrase: String): List<String> = phrase.split(' ')

    /** Returns the operation's output as unwrapped Base64; the raw bytes are zeroed afterwards. */
    suspend fun encodeResult(text1: String, text2: String, text3: String, encoded1: String, encoded2: String): String =
        withContext(Dispatchers.Default) {
            val bytes = CryptoUtils.unwrap(text1, text2, text3, decodeBytes(encoded1), decodeBytes(encoded2))
            try {
                Base64.encodeToString(bytes, Base64.NO_WRAP)
            } finally {
                // Zeroing sits in finally, so the bytes are wiped even if encoding throws.
                bytes.fill(0)
            }
        }

    suspend fun runRequest(first: String, second: String, third: String) =
        runOperation { handleRequest(first, second, third) }

    /** Only EVM requests are accepted; the user confirms the request before it is signed. */
    suspend fun signEvmRequest(walletName: String, accountName: String, requestJson: String, requester: String): Any? {
        val request = JSONObject(requestJson)
        // getString throws if "chain" is absent, so a request without a chain fails before the
        // chain check.
        if (request.getString("chain") != "evm") {
            throw InvalidRequestException("an imported account is an EVM account")
        }
        val params = request.getJSONObject("params")
        val (address, summary) = resolveAccount(walletName, accountName)
        // The resolved address is the only address passed to the request.
        val signRequest = SignRequest.create("evm", params, listOf(address), "")
        return prompter.confirm(
            walletName,
            accountName,
            PromptText.text("promptTitle"),
            PromptText.message(requester),
            summary + "\n" + PromptText.describe(signRequest),
        ) { signEvm(params) }
    }

    /** Reads the key from the input view, imports it under [name] and then clears the view. */
    suspend fun importPrivateKeyAction(view: PrivateKeyInputView, name: String): Map<*, *> {
        // The name is validated before the view is read, so a bad name fails without touching the
        // key.
        NameRules.check(name)
        val keyBytes = withContext(Dispatchers.Main) { view.keyBytes() } ?: throw MissingKeyError()
        val account = importPrivateKey(name, keyBytes)
        // This step is reached only after importPrivateKey returns. If the import throws, the view
        // is not cleared.
        withContext(Dispatchers.Main) { view.clear() }
        return account
    }
}
