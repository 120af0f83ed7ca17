/*
 * An identity's public side on Lens. Its key (role 1 of HdKeyDeriver) owns the identity's Lens
 * account; ensureAddress derives its address once through the vault and keeps it. Deleting a post,
 * following or unfollowing and changing the profile are each shown on FeedShareDialog's matching
 * sheet first; once confirmed, the call the account makes is prepared in LensTransactions, where
 * signTransaction signs and sends it. The account calls executeTransaction(target, 0, call) for
 * the network's feed (removePost) and graph (follow, unfollow), whose addresses are the settings
 * lens.<network name>.feed and lens.<network name>.graph, and setMetadataURI for a profile, whose
 * metadata publishMetadata stores first.
 */
package app.signing

import android.app.Activity
import android.content.Context
import java.math.BigInteger
import java.util.UUID
import org.json.JSONObject
import wallet.core.jni.HDWallet
import wallet.core.jni.Hash

class PersonaRepository(
    appContext: Context,
    private val vault: WalletStore,
    private val transactions: LensTransactions,
) {
    /** The identities' public addresses, under "identity/chainId/index". */
    private val prefs = appContext.getSharedPreferences("sheliak_lens_identities", Context.MODE_PRIVATE)

    /** The address of an identity's public key, derived through the vault the first time. */
    suspend fun ensureAddress(identity: String, chainId: Int, index: Long): String {
        LensTransactions.environment(chainId)
        val scope = "$identity/$chainId/$index"
        prefs.getString(scope, null)?.let { return it }
        val address = vault.signWith(identity, Localizer.get("reasonFeedIdentity")) { mnemonic ->
            HdKeyDeriver.deriveAddress(HDWallet(mnemonic, ""), chainId, index, ROLE).lowercase()
        }
        prefs.edit().putString(scope, address).commit()
        return address
    }

    /** Stores a metadata JSON object, changeable later by [owner], and returns its lens:// address. */
    suspend fun publishMetadata(chainId: Int, owner: String, metadata: String): String {
        val feedId = LensTransactions.environment(chainId).tx.feedId
            ?: throw LensFeedException("unconfigured", "no storage for this network in this build")
        BlobCrypto.parse(metadata)
        return BlobUploader(feedId).upload(metadata.toByteArray(Charsets.UTF_8), address(owner)).uri
    }

    suspend fun deletePost(
        activity: () -> Activity?, identity: String, chainId: Int, index: Long,
        name: String, account: String, postId: String,
    ): Map<String, Any?> {
        val id = runCatching { BigInteger(postId) }.getOrNull()?.takeIf { it.signum() >= 0 && it.bitLength() <= 256 }
            ?: throw LensFeedException("post", "not a post id")
        val owner = owner(identity, chainId, index)
        val call = execute(contract(chainId, "feed"), abiCall("removePost(uint256)", word(id)))
        FeedShareDialog.show(activity, FeedShareDialog.ShareTarget.DeleteTarget(name, address(account), postId, chainId == 1))
        return prepare(identity, chainId, index, owner, account, call)
    }

    suspend fun followAccount(
        activity: () -> Activity?, identity: String, chainId: Int, index: Long,
        name: String, account: String, target: String, unfollow: Boolean,
    ): Map<String, Any?> {
        val owner = owner(identity, chainId, index)
        val function = if (unfollow) "unfollow(address,address)" else "follow(address,address)"
        val call = execute(contract(chainId, "graph"), abiCall(function, word(address(account)), word(address(target))))
        FeedShareDialog.show(activity, FeedShareDialog.ShareTarget.FollowTarget(name, account, target, unfollow, chainId == 1))
        return prepare(identity, chainId, index, owner, account, call)
    }

    /** Shows the new name and bio, then stores the account's metadata and prepares the change. */
    suspend fun setAccountMetadata(
        activity: () -> Activity?, identity: String, chainId: Int, index: Long,
        name: String, account: String, profileName: String, bio: String,
    ): Map<String, Any?> {
        val owner = owner(identity, chainId, index)
        PhotoLoader.checkName(profileName)
        FeedShareDialog.show(activity, FeedShareDialog.ShareTarget.ProfileTarget(name, address(account), profileName, bio, chainId == 1))
        val metadata = JSONObject()
            .put("\$schema", "https://json-schemas.lens.dev/account/1.0.0.json")
            .put("lens", JSONObject().put("id", UUID.randomUUID().toString()).put("name", profileName).put("bio", bio))
        val uri = publishMetadata(chainId, owner, BlobCrypto.encodeJson(metadata))
        val bytes = uri.toByteArray(Charsets.UTF_8)
        val call = abiCall("setMetadataURI(string)", word(BigInteger.valueOf(32)), word(BigInteger.valueOf(bytes.size.toLong())), padded(bytes))
        return prepare(identity, chainId, index, owner, account, call) + ("uri" to uri)
    }

    private fun prepare(identity: String, chainId: Int, index: Long, owner: String, account: String, call: ByteArray): Map<String, Any?> {
        val id = transactions.prepare(LensTransactions.Write(identity, chainId, index, owner, account.lowercase(), call))
        return mapOf(
            "id" to id, "chainId" to LensTransactions.environment(chainId).tx.chainId,
            "from" to owner, "to" to account.lowercase(), "data" to "0x" + Hex.encode(call),
        )
    }

    /** The identity's stored address; actions need [ensureAddress] to have run. */
    private fun owner(identity: String, chainId: Int, index: Long): String {
        LensTransactions.environment(chainId)
        return prefs.getString("$identity/$chainId/$index", null)
            ?: throw LensFeedException("identity", "no address for this identity yet")
    }

    private fun contract(chainId: Int, role: String): String {
        val name = LensTransactions.environment(chainId).name
        return address(System.getProperty("lens.$name.$role") ?: throw LensFeedException("unconfigured", "no $role contract for $name"))
    }

    /** executeTransaction(address to, uint256 value, bytes data) with value 0. */
    private fun execute(target: String, call: ByteArray): ByteArray = abiCall(
        "executeTransaction(address,uint256,bytes)",
        word(address(target)), word(BigInteger.ZERO), word(BigInteger.valueOf(96)),
        word(BigInteger.valueOf(call.size.toLong())), padded(call),
    )

    companion object {
        /** HdKeyDeriver's role for an identity's public key. */
        const val ROLE = 1

        private fun address(value: String): String {
            if (!value.matches(Regex("^0x[0-9a-fA-F]{40}$"))) throw LensFeedException("address", "not an address: $value")
            return value.lowercase()
        }

        private fun abiCall(signature: String, vararg parts: ByteArray): ByteArray =
            parts.fold(Hash.keccak256(signature.toByteArray()).copyOf(4)) { acc, part -> acc + part }

        private fun word(value: BigInteger): ByteArray = RlpEncoder.toMinimalBytes(value).let { ByteArray(32 - it.size) + it }

        private fun word(address: String): ByteArray = word(BigInteger(address.removePrefix("0x"), 16))

        private fun padded(bytes: ByteArray): ByteArray = bytes + ByteArray((32 - bytes.size % 32) % 32)
    }
}
