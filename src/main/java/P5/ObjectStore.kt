/*
 * Where the imported-account store keeps each object's bytes: sealed under a key of the object's
 * own, with the caller's associated data bound to it. SecureObjectStore is the one the app uses.
 */
package P5

interface ObjectStore {
    /** Seals and stores [plaintext] as [objectId], after [prompt] when the key needs the user; returns the key's security level. */
    suspend fun encryptAndStore(objectId: String, aad: ByteArray, plaintext: ByteArray, prompt: PromptInfo): Int

    fun delete(objectId: String)

    /** The security level of the object's key, or null when the object can't be opened. */
    fun getSecurityLevel(objectId: String): Int?
}
