/*
 * The cryptography of a private post. Blobs are sealed with AES-256-GCM under the post key, with a
 * fresh 12-byte nonce put in front of the ciphertext and the blob's Params as associated data, so a
 * blob can't be moved to another post, revision or slot. Manifests, grants and delete events are
 * signed as Ethereum personal messages ("<type>" and a newline, then the object's canonical JSON
 * without its signature), so the type is part of what is signed and any Ethereum wallet can check
 * them; verifySigned recovers the signer of such a text and checks it against the author.
 */
package app.signing

import android.util.Base64
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.json.JSONArray
import org.json.JSONObject
import wallet.core.jni.AnyAddress
import wallet.core.jni.CoinType
import wallet.core.jni.Curve
import wallet.core.jni.Hash
import wallet.core.jni.PrivateKey
import wallet.core.jni.PublicKey

object BlobCrypto {
    /** What a blob is bound to: its post, the post's revision, its own id and its content type. */
    data class Params(
        val deploymentId: String,
        val postId: String,
        val revision: Long,
        val blobId: String,
        val contentType: String,
    )

    fun toBase64(bytes: ByteArray): String = Base64.encodeToString(bytes, Base64.NO_WRAP)

    fun decode(base64: String): ByteArray = Base64.decode(base64, Base64.NO_WRAP)

    /** A JSON object as text that doesn't depend on the order its keys were put in. */
    fun encodeJson(obj: JSONObject): String = StringBuilder().also { write(it, obj) }.toString()

    /** A JSON object from text; anything else is refused. */
    fun parse(text: String): JSONObject =
        runCatching { JSONObject(text) }.getOrElse { throw PrivateFeedStore.PrivateFeedException("json", "not a JSON object") }

    /** The nonce followed by the AES-GCM ciphertext and tag. */
    fun encrypt(key: ByteArray, params: Params, plaintext: ByteArray, nonce: ByteArray): ByteArray =
        nonce + cipher(Cipher.ENCRYPT_MODE, key, nonce, params).doFinal(plaintext)

    /** The plaintext of a blob whose SHA-256 is [sha256] (hex), sealed by [encrypt] under [params]. */
    fun decrypt(postKey: ByteArray, params: Params, ciphertext: ByteArray, sha256: String): ByteArray {
        if (Hex.encode(MessageDigest.getInstance("SHA-256").digest(ciphertext)) != sha256.lowercase()) {
            throw PrivateFeedStore.PrivateFeedException("blob", "the blob is not the one the manifest names")
        }
        if (ciphertext.size < NONCE_BYTES + 16) throw PrivateFeedStore.PrivateFeedException("blob", "too short")
        return runCatching {
            cipher(Cipher.DECRYPT_MODE, postKey, ciphertext.copyOf(NONCE_BYTES), params)
                .doFinal(ciphertext, NONCE_BYTES, ciphertext.size - NONCE_BYTES)
        }.getOrElse { throw PrivateFeedStore.PrivateFeedException("blob", "does not decrypt with this grant's key") }
    }

    /** The signature ("0x", r, s, v) of [json] as a [type], without any signature field it holds. */
    fun signPayload(key: PrivateKey, type: String, json: JSONObject): String {
        val signature = key.sign(digest(type, json), Curve.SECP256K1)
            ?: throw PrivateFeedStore.PrivateFeedException("signature", "the key did not sign")
        // Ethereum writes v as 27 or 28.
        if (signature[64] < 27) signature[64] = (signature[64] + 27).toByte()
        return "0x" + Hex.encode(signature)
    }

    /**
     * Reads a signed [type] and recovers who signed it; with an [author], that must be the signer.
     * Returns the object and the signer's lower-case address.
     */
    fun verifySigned(type: String, text: String, author: String?): Pair<JSONObject, String> {
        val obj = parse(text)
        val signature = runCatching { Hex.decode(obj.getString("signature")) }.getOrNull()
            ?.takeIf { it.size == 65 }
            ?: throw PrivateFeedStore.PrivateFeedException("signature", "missing or malformed")
        val signer = PublicKey.recover(signature, digest(type, obj))
            ?.let { AnyAddress(it, CoinType.ETHEREUM).description().lowercase() }
            ?: throw PrivateFeedStore.PrivateFeedException("signature", "no signer")
        if (author != null && signer != author.lowercase()) {
            throw PrivateFeedStore.PrivateFeedException("signature", "not signed by its author")
        }
        return obj to signer
    }

    private const val NONCE_BYTES = 12

    private fun cipher(mode: Int, key: ByteArray, nonce: ByteArray, params: Params): Cipher =
        Cipher.getInstance("AES/GCM/NoPadding").apply {
            init(mode, SecretKeySpec(key, "AES"), GCMParameterSpec(128, nonce))
            updateAAD(
                encodeJson(
                    JSONObject().put("deploymentId", params.deploymentId).put("postId", params.postId)
                        .put("revision", params.revision).put("blobId", params.blobId)
                        .put("contentType", params.contentType),
                ).toByteArray(Charsets.UTF_8),
            )
        }

    /** The EIP-191 digest of "<type>\n<canonical JSON without signature>". */
    private fun digest(type: String, json: JSONObject): ByteArray {
        val unsigned = JSONObject(json, json.keys().asSequence().filter { it != "signature" }.toList().toTypedArray())
        val message = "$type\n${encodeJson(unsigned)}".toByteArray(Charsets.UTF_8)
        return Hash.keccak256("\u0019Ethereum Signed Message:\n${message.size}".toByteArray(Charsets.UTF_8) + message)
    }

    private fun write(out: StringBuilder, value: Any?) {
        when (value) {
            null, JSONObject.NULL -> out.append("null")
            is JSONObject -> {
                out.append('{')
                value.keys().asSequence().sorted().forEachIndexed { i, key ->
                    if (i > 0) out.append(',')
                    writeString(out, key)
                    out.append(':')
                    write(out, value.get(key))
                }
                out.append('}')
            }
            is JSONArray -> {
                out.append('[')
                for (i in 0 until value.length()) {
                    if (i > 0) out.append(',')
                    write(out, value.get(i))
                }
                out.append(']')
            }
            is String -> writeString(out, value)
            is Number -> out.append(JSONObject.numberToString(value))
            is Boolean -> out.append(value)
            else -> writeString(out, value.toString())
        }
    }

    private fun writeString(out: StringBuilder, s: String) {
        out.append('"')
        for (c in s) {
            when {
                c == '"' -> out.append("\\\"")
                c == '\\' -> out.append("\\\\")
                c == '\n' -> out.append("\\n")
                c < ' ' -> out.append("\\u%04x".format(c.code))
                else -> out.append(c)
            }
        }
        out.append('"')
    }
}
