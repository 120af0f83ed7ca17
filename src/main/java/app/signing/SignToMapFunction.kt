/*
 * Signs the bound JSON payload with a key supplied per call and reshapes the SignResult into a
 * three-entry map.
 */
package app.signing

import org.json.JSONObject

internal class SignToMapFunction(
    private val payload: JSONObject?,
) : (ByteArray) -> Map<String, Any?> {

    fun toSignedMap(key: ByteArray): Map<String, Any?> {
        // A null payload passes construction and fails here with NullPointerException when the
        // first key is given.
        val r: ChainSigner.TxResult = ChainSigner.signWithKey(key, payload!!)
        return mapOf("encoding" to r.encoding, "signed" to r.signed, "txid" to r.txid)
    }

    override fun invoke(key: ByteArray): Map<String, Any?> {
        return toSignedMap(key)
    }
}
