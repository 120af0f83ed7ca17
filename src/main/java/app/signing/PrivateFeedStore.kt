/*
 * Builds and reads the signed, encrypted pieces of a private post: the manifest, one grant per
 * reader, delete events and the image and body blobs. Author and storage addresses are derived
 * once through the vault's mnemonic, kept in preferences, and read back by storedAddress. Every
 * signing step goes through signWithVault and withAuthorKey, which prove the derived key matches
 * the stored author address. Publishing encrypts each blob under one post key, uploads it, signs
 * the manifest and embeds the signed manifest and post key in every grant. readGrant reverses
 * this: it reads a grant, downloads the blob with a size cap and decrypts it.
 */
package app.signing

import android.app.Activity
import android.content.Context
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import java.security.SecureRandom
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import wallet.core.jni.CoinType
import wallet.core.jni.HDWallet
import wallet.core.jni.PrivateKey

/**
 * Produce and read the bytes a private feed is made of: a post, its
 * grants, its delete events, and the images.
 *
 * Everything that is encrypted is encrypted here, in-process.
 */
class PrivateFeedStore(
    private val appContext: Context,
    private val vault: WalletStore,
) {
    /** A recipient of a post: a name and an author address. */
    data class Recipient(val name: String, val author: String)

    /**
     * The message joins the code and the text, so PrivateFeedException("keep", "keep for 7 or 30
     * days") reads "private-feeds: keep: keep for 7 or 30 days", while code stays separately
     * readable.
     */
    class PrivateFeedException(val code: String, message: String) : Exception("private-feeds: $code: $message")

    /**
     * Holds the derived addresses under keys of the form "role/identity/chainId/index".
     */
    private val prefs = appContext.getSharedPreferences("sheliak_private_feeds", Context.MODE_PRIVATE)
    /**
     * One generator supplies post keys, nonces and every random id.
     */
    private val random = SecureRandom()

    /** The private feed id for a network; throws when this build has none. */
    private fun privateFeedIdFor(chainId: Int): Long =
        LensEnvironment.forChainId(chainId)?.tx?.feedId
            ?: throw PrivateFeedException("unconfigured", "no private feed for this network in this build")

    /**
     * The result has two hex characters per byte, so randomHex(16) gives the 32-character ids that
     * deleteEvent's post id check expects.
     */
    private fun randomHex(bytes: Int): String = Hex.encode(ByteArray(bytes).also(random::nextBytes))

    /**
     * For example, identity "a", chain 137 and index 0 give "a/137/0", which storedAddress
     * prefixes with the role, as in "author/a/137/0".
     */
    private fun scopeKey(identity: String, chainId: Int, index: Long) =
        "$identity/$chainId/$index"

    /**
     * A derived address of an identity, as kept by [ensureAddresses];
     * throws while there is none yet.
     */
    private fun storedAddress(identity: String, chainId: Int, index: Long, role: String): String =
        prefs.getString("$role/${scopeKey(identity, chainId, index)}", null)
            ?: throw PrivateFeedException("identity", "no addresses for this identity yet")

    /**
     * Whole seconds, truncated, used for issuedAt, createdAt and expiresAt.
     */
    private fun nowSeconds(): Long = System.currentTimeMillis() / 1_000

    /** Signs with the author key of an identity, unlocked through the vault. */
    private suspend fun signWithVault(
        identity: String,
        chainId: Int,
        index: Long,
        sign: (PrivateKey) -> List<String>,
    ): List<String> {
        // The stored address is read before the vault is asked, so a missing address fails without
        // any unlock prompt, and it is the value withAuthorKey compares the derived key against.
        val author = storedAddress(identity, chainId, index, "author")
        return vault.signWith(identity, Localizer.get("reasonFeedPrivate")) { mnemonic ->
            withAuthorKey(chainId, index, author, sign, mnemonic)
        }
    }

    private fun downloadBlob(uri: String, size: Long): ByteArray {
        // Only lowercase hex ids of 16 to 128 characters reach the URL, so the path cannot carry
        // anything else.
        if (!uri.matches(Regex("^lens://[0-9a-f]{16,128}$"))) {
            throw PrivateFeedException("blob", "not a Grove address")
        }
        val connection = URL("$GROVE_DOWNLOAD_URL/${uri.removePrefix("lens://")}")
            .openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = 20_000
            connection.readTimeout = 60_000
            // Reading responseCode sends the request, and any status other than 200 stops before
            // the body is read.
            val status = connection.responseCode
            if (status != HttpURLConnection.HTTP_OK) throw PrivateFeedException("blob", "http $status")
            val out = ByteArrayOutputStream()
            connection.inputStream.use { stream ->
                val buffer = ByteArray(64 * 1024)
                while (true) {
                    val read = stream.read(buffer)
                    if (read < 0) break
                    out.write(buffer, 0, read)
                    // The check runs after each chunk, so with size 100 a first read of more than
                    // 100 bytes already throws. A blob shorter than size is returned as is.
                    if (out.size() > size) {
                        throw PrivateFeedException("blob", "larger than the manifest says")
                    }
                }
            }
            return out.toByteArray()
        } finally {
            // Runs on success and on every throw above, so the connection is released either way.
            connection.disconnect()
        }
    }

    /** The addresses of one identity, derived through the vault on first
     * use and kept in preferences. */
    suspend fun ensureAddresses(
        identity: String,
        chainId: Int,
        index: Long,
    ): Map<String, String> {
        // Called only for its throw, so an unconfigured network fails before the vault is
        // unlocked.
        privateFeedIdFor(chainId)
        val scope = scopeKey(identity, chainId, index)
        // Maps each role to its stored value, or to null when that role was never written.
        val cached = ADDRESS_ROLES.associateWith { prefs.getString("$it/$scope", null) }
        // If either role is missing, both are derived again in one vault session and both are
        // rewritten.
        if (cached.values.any { it == null }) {
            val derived = vault.signWith(identity, Localizer.get("reasonFeedPrivate")) { mnemonic ->
                deriveAddresses(chainId, index, mnemonic)
            }
            // Both roles go into one edit, so later storedAddress calls see the pair together.
            prefs.edit().apply { derived.forEach { (role, value) -> putString("$role/$scope", value) } }.commit()
            return derived
        }
        // Reached only when no value is null, so the non-null assertion holds.
        return cached.mapValues { it.value!! }
    }

    /** A delete event for one of this identity's posts, signed with the
     * author key. */
    suspend fun deleteEvent(
        identity: String,
        chainId: Int,
        index: Long,
        postId: String,
        seq: Long,
    ): String {
        privateFeedIdFor(chainId)
        // The post id must be 32 lowercase hex characters, the form publish creates, and seq must
        // be at least 1.
        if (!postId.matches(Regex("^[0-9a-f]{32}$")) || seq < 1) {
            throw PrivateFeedException("event", "post id or sequence")
        }
        val event = JSONObject()
            .put("v", 1)
            .put("eventId", randomHex(16))
            .put("postId", postId)
            .put("author", storedAddress(identity, chainId, index, "author"))
            .put("seq", seq)
            .put("kind", "deleted")
            .put("issuedAt", nowSeconds())
        // The block returns a one-element list, and the destructuring below takes that single
        // signature and adds it to the event before encoding.
        return signWithVault(identity, chainId, index) { key ->
            listOf(BlobCrypto.signPayload(key, "event", event))
        }.let { (signature) ->
            BlobCrypto.encodeJson(event.put("signature", signature))
        }
    }

    /** Delete cached decrypted images by their sha256. */
    fun purgeCachedImages(shas: List<String>) {
        // The same cache folder readGrant writes to. Only 64-character hex names pass the filter,
        // matching the sha256 names used there.
        val dir = File(appContext.cacheDir, "feed-private")
        shas.filter { it.matches(Regex("^[0-9a-f]{64}$")) }
            .forEach { File(dir, "$it.jpg").delete() }
    }

    /** Read one part of a post from a grant: the body's text, or one
     * image, which is written to the cache and handed over as a file
     * path. The blob is checked against the manifest's sha256 while it is
     * decrypted. */
    suspend fun readGrant(
        grantText: String, author: String,
        /** "body" or the index of an image. */
        part: String,
    ): Map<String, Any> = withContext(Dispatchers.IO) {
        // The first element of the pair is used as the grant object. The manifest and post key are
        // both read from it.
        val grant = BlobCrypto.verifySigned("grant", grantText, author).first
        val manifest = grant.getJSONObject("manifest")

        val isBody = part == "body"
        // The elvis belongs to the image branch: part "abc" or an index past the array becomes -1
        // or a missing entry, optJSONObject gives null, and "no such image" is thrown.
        val entry = if (isBody) manifest.getJSONObject("body")
        else manifest.getJSONArray("images").optJSONObject(part.toIntOrNull() ?: -1)
            ?: throw PrivateFeedException("blob", "no such image")

        val deploymentId = manifest.getString("deploymentId")
        val postId = manifest.getString("postId")
        // Revision is read from the manifest, so it must equal the revision encryptBlob used when
        // the blob was encrypted.
        val revision = manifest.getLong("revision")
        val params = BlobCrypto.Params(
            deploymentId, postId, revision,
            entry.getString("blobId"),
            if (isBody) "application/json" else "image/jpeg",
        )
        val plaintext = BlobCrypto.decrypt(
            postKey = BlobCrypto.decode(grant.getString("postKey")),
            params = params,
            ciphertext = downloadBlob(entry.getString("uri"), entry.getLong("size")),
            sha256 = entry.getString("sha256"),
        )

        if (isBody) {
            val doc = BlobCrypto.parse(String(plaintext, Charsets.UTF_8))
            // optString gives an empty text when the body has no text field.
            val text = doc.optString("text")
            PhotoLoader.checkPost(text, manifest.getJSONArray("images").length())
            mapOf("text" to text)
        } else {
            val dir = File(appContext.cacheDir, "feed-private").apply { mkdirs() }
            // Named by the manifest's sha256, so reading the same image again overwrites one file,
            // and purgeCachedImages can find it by that hash.
            val file = File(dir, "${entry.getString("sha256")}.jpg")
            file.writeBytes(plaintext)
            mapOf(
                "uri" to "file://${file.absolutePath}",
                "width" to entry.getInt("width"),
                "height" to entry.getInt("height"),
            )
        }
    }

    /** Publish a private post: validate, encrypt, upload the body and the
     * images, sign the manifest, one grant per recipient and one for the
     * author, delete nothing. */
    suspend fun publish(
        activity: () -> Activity?,
        identity: String,
        chainId: Int,
        index: Long,
        identityName: String,
        deploymentId: String,
        text: String,
        imagePaths: List<String>,
        audience: List<Recipient>,
        expiryDays: Int,
    ): Map<String, Any?> {
        val feedId = privateFeedIdFor(chainId)
        if (!deploymentId.matches(Regex("^[a-z0-9][a-z0-9.-]{0,63}$"))) {
            throw PrivateFeedException("deployment", "not a deployment id")
        }
        // Only 7 or 30 are accepted; 7 days adds 604800 seconds to createdAt for expiresAt.
        if (expiryDays != 7 && expiryDays != 30) {
            throw PrivateFeedException("keep", "keep for 7 or 30 days")
        }
        if (audience.isEmpty() || audience.size > 200) {
            throw PrivateFeedException("audience", "1 to 200 people")
        }
        // Lowercasing makes "0xAB…" and "0xab…" the same address, so the duplicate check below
        // catches both spellings.
        val authors = audience.map { it.author.lowercase() }
        if (!authors.all { it.matches(Regex("^0x[0-9a-f]{40}$")) } || authors.toSet().size != authors.size) {
            throw PrivateFeedException("audience", "an author address twice, or not an address")
        }
        audience.forEach { PhotoLoader.checkName(it.name) }

        val authorAddress = storedAddress(identity, chainId, index, "author")
        // The stored author address is lowercase from deriveAddresses, so comparing it against the
        // lowercased audience works.
        if (authors.contains(authorAddress)) {
            throw PrivateFeedException("audience", "the author is not in their own audience (their own grant is kept apart)")
        }
        val storageAddress = storedAddress(identity, chainId, index, "storage")

        // Check the text and load the images to be posted.
        PhotoLoader.checkPost(text, imagePaths.size)
        // Images keep the order of imagePaths, and that position becomes the index readGrant's
        // part refers to.
        val images = imagePaths.map { PhotoLoader.load(FileReader.read(appContext, it)) }
        PhotoLoader.checkImageSizes(images.map { it.bytes.size })

        // Runs before the post key is made and before any upload; chainId == 1 is passed as a
        // flag.
        FeedShareDialog.show(
            activity,
            FeedShareDialog.ShareTarget.PrivatePostTarget(
                identityName, authorAddress, text, images, audience.map { it.name }, expiryDays, chainId == 1,
            ),
        )

        // One 32-byte key encrypts the body and every image, and encryptBlob gives each blob its
        // own 12-byte nonce.
        val postKey = ByteArray(32).also(random::nextBytes)
        val postId = randomHex(16)
        val uploader = BlobUploader(feedId)

        // The body carries the text and the size of each image.
        val textId = randomHex(16)
        val textBytes = BlobCrypto.encodeJson(
            JSONObject().put("text", text)
                .put("images", JSONArray(images.map {
                    JSONObject().put("w", it.width).put("h", it.height)
                }))
        ).toByteArray(Charsets.UTF_8)
        val body = encryptBlob(deploymentId, postId, postKey, textId, "application/json", textBytes)
        val descriptors = images.map { image ->
            encryptBlob(deploymentId, postId, postKey, randomHex(16), "image/jpeg", image.bytes)
                .put("width", image.width).put("height", image.height)
        }
        (listOf(body) + descriptors).forEach { descriptor ->
            val blob = descriptor.remove("_blob") as ByteArray
            descriptor.put("uri", uploader.upload(blob, storageAddress).uri)
        }

        val createdAt = nowSeconds()
        // Revision 1 matches the revision encryptBlob passed to Params, which readGrant later
        // rebuilds from this field.
        val manifest = JSONObject()
            .put("v", 1).put("deploymentId", deploymentId).put("postId", postId)
            .put("revision", 1).put("author", authorAddress)
            .put("createdAt", createdAt).put("expiresAt", createdAt + expiryDays * 86_400L)
            .put("body", body).put("images", JSONArray(descriptors))
        val postKeyText = BlobCrypto.toBase64(postKey)
        // Every recipient, then the author's own grant last.
        val recipients = authors + authorAddress
        // grants[i] and recipients[i] describe the same reader, and the author's grant is the last
        // one.
        val grants = recipients.map { recipient ->
            JSONObject().put("v", 1).put("grantId", randomHex(16))
                .put("postId", postId).put("recipient", recipient)
        }

        // One signing pass for the manifest and every grant.
        val signatures = signWithVault(identity, chainId, index) { key ->
            val sig = BlobCrypto.signPayload(key, "manifest", manifest)
            // The signature is added before any grant embeds the manifest, so every grant carries
            // the signed manifest.
            manifest.put("signature", sig)
            // Index 0 holds the manifest signature and index i + 1 holds grant i's, which is why
            // the mapping below reads signatures[i + 1].
            listOf(sig) + grants.map { grant ->
                BlobCrypto.signPayload(
                    key,
                    "grant",
                    grant.put("manifest", manifest).put("postKey", postKeyText)
                        .put("issuedAt", nowSeconds()),
                )
            }
        }

        // The encoded text includes the signature added inside the signing pass.
        val manifestText = BlobCrypto.encodeJson(manifest)
        val grantTexts = grants.mapIndexed { i, grant ->
            mapOf(
                "recipient" to recipients[i],
                "text" to BlobCrypto.encodeJson(grant.put("signature", signatures[i + 1])),
            )
        }
        // The results are discarded, so these calls only matter through a throw, which would stop
        // the return.
        BlobCrypto.verifySigned("manifest", manifestText, authorAddress)
        grantTexts.forEach { BlobCrypto.verifySigned("grant", it["text"]!!, authorAddress) }
        // "grants" leaves out the author's grant, which dropLast removes and "own" returns
        // separately.
        return mapOf(
            "postId" to postId, "manifest" to manifestText,
            "grants" to grantTexts.dropLast(1), "own" to grantTexts.last().getValue("text"),
            "expiresAt" to createdAt + expiryDays * 86_400L,
        )
    }

    /** Check who signed a manifest or a grant, from its signature. */
    fun signerFor(type: String, text: String, author: String?): Map<String, String> =
        mapOf("signer" to BlobCrypto.verifySigned(type, text, author).second)

    /** Resolve lens:// addresses through the uploader; other addresses
     * give "not-grove" and failed lookups "error". */
    suspend fun resolveLensUris(chainId: Int, uris: List<String>): List<String> {
        // An unconfigured network throws here even when uris is empty.
        val uploader = BlobUploader(privateFeedIdFor(chainId))
        return uris.map { uri ->
            if (!uri.startsWith("lens://")) "not-grove"
            else runCatching { uploader.resolve(uri.removePrefix("lens://")) }.getOrDefault("error")
        }
    }

    private fun encryptBlob(
        deploymentId: String,
        postId: String,
        postKey: ByteArray,
        blobId: String,
        contentType: String,
        plaintext: ByteArray,
    ): JSONObject {
        // Revision is fixed at 1, matching the manifest publish writes.
        val params = BlobCrypto.Params(deploymentId, postId, 1, blobId, contentType)
        val nonce = ByteArray(12).also(random::nextBytes)
        // The hash and size below are of the ciphertext, which downloadBlob caps by and the
        // decrypting side checks against.
        val ciphertext = BlobCrypto.encrypt(postKey, params, plaintext, nonce)
        return JSONObject()
            .put("blobId", blobId)
            .put("size", ciphertext.size)
            .put("sha256", Hex.encode(MessageDigest.getInstance("SHA-256").digest(ciphertext)))
            .put("_blob", ciphertext)
    }

    companion object {
        private val GROVE_DOWNLOAD_URL: String get() = BlobUploader.baseUrl()

        /** The two derived addresses kept per identity. */
        private val ADDRESS_ROLES = listOf("author", "storage")

        /** Derives the author (role 2) and storage (role 3) addresses from
         * a mnemonic. */
        private fun deriveAddresses(chainId: Int, index: Long, mnemonic: String): Map<String, String> {
            val hd = HDWallet(mnemonic, "")
            return mapOf(
                "author" to HdKeyDeriver.deriveAddress(hd, chainId, index, 2).lowercase(),
                "storage" to HdKeyDeriver.deriveAddress(hd, chainId, index, 3).lowercase(),
            )
        }

        /** Derives the author key (role 2) from the mnemonic and hands it
         * to [block] once it matches the stored author address. */
        private fun <T> withAuthorKey(
            chainId: Int,
            index: Long,
            author: String,
            block: (PrivateKey) -> T,
            mnemonic: String,
        ): T = HdKeyDeriver.deriveKey(HDWallet(mnemonic, ""), chainId, index, 2) { key ->
            // Check that the key is this identity's author key.
            if (CoinType.ETHEREUM.deriveAddress(key).lowercase() != author) {
                // Reached when the unlocked mnemonic derives an author key whose address differs
                // from the stored one, so nothing is signed with it.
                throw PrivateFeedException("identity", "the author key is not this identity's")
            }
            block(key)
        }
    }
}
