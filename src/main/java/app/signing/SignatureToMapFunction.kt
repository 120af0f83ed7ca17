/*
 * Signs the bound JSON payload as an imported message using a key supplied per call, and returns
 * only the encoding and signature.
 */
package app.signing

import org.json.JSONObject

internal class SignatureToMapFunction(
    private val payload: JSONObject?,
) : (ByteArray) -> Map<String, Any?> {

    fun toSignatureMap(key: ByteArray): Map<String, Any?> {
        // Because of payload!!, a null payload throws NullPointerException on each call rather
        // than at construction.
        val s: ChainSigner.MessageResult =
            ChainSigner.signImportedMessage(key, payload!!)
        return mapOf("encoding" to s.encoding, "signature" to s.signature)
    }

    override fun invoke(key: ByteArray): Map<String, Any?> {
        return toSignatureMap(key)
    }
}
