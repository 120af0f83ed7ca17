/*
 * Reads three positional string arguments and obtains the notes key bytes from the store. It
 * returns Unit after enableBiometric, which also receives the store's prompter.
 */
package app.signing

import kotlinx.coroutines.CoroutineScope

/**
 * Hands the notes key bytes, decoded from Base64, to the notes lock together with
 * the scope and key id, and wipes the bytes afterwards.
 */
class EncryptedSaveLambda(private val store: PrivateFeedsBridge) : suspend (CoroutineScope, Array<Any?>) -> Any? {

  override suspend fun invoke(scope: CoroutineScope, args: Array<Any?>) {
    val notesScope = args[0] as String
    val keyId = args[1] as String
    val encodedNotesKey = args[2] as String
    // The finally block zeroes this same array, so enableBiometric must not keep the reference for
    // later use.
    var key = store.keyBytesFor(encodedNotesKey)
    try {
      store.notesLock.enableBiometric(
        store.prompter, notesScope, keyId, key)
    } finally {
      // Wipe the key bytes whether the call succeeds or not.
      key.fill(0)
    }
  }
}
