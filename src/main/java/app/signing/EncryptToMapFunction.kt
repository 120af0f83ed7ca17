/*
 * Binds a key and a key id so that CryptoUtils.wrap works as a one-argument
 * mnemonic-to-map function.
 */
package app.signing

internal class EncryptToMapFunction(
    private val keyBytes: ByteArray,
    private val keyId: String,
) : (String) -> Map<String, Any?> {

    fun encryptToMap(mnemonic: String): Map<String, Any?> {
        return CryptoUtils.wrap(mnemonic, keyBytes, keyId)
    }

    /**
     * Only delegates, so both entry points give identical maps.
     */
    override fun invoke(mnemonic: String): Map<String, Any?> {
        return encryptToMap(mnemonic)
    }
}
