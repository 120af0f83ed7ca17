/*
 * Binds a key and an info string so that CryptoUtils.wrap works as a one-argument
 * plaintext-to-map function.
 */
package app.signing

internal class EncryptToMapFunction(
    private val keyBytes: ByteArray,
    private val info: String,
) : (String) -> Map<String, Any?> {

    fun encryptToMap(plain: String): Map<String, Any?> {
        return CryptoUtils.wrap(plain, keyBytes, info)
    }

    /**
     * Only delegates, so both entry points give identical maps.
     */
    override fun invoke(plain: String): Map<String, Any?> {
        return encryptToMap(plain)
    }
}
