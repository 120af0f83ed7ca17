/*
 * The deployments this build knows, by network name: the chains a wallet restored for one holds,
 * and the issuer that signs in with separate identities ("scenes") there, with the salt those
 * identities are derived under. Also the state of one scene sign-in, as the PIN prompt shows it.
 * This is a test build: it knows the "testnet" deployment only, whose issuer is at localhost.
 */
package app.signing

import expo.modules.kotlin.exception.CodedException
import java.security.MessageDigest

object IssuerSaltCodec {
    /** An issuer and its salt, 32 bytes: SHA-256 of the issuer's name. */
    class Issuer(val issuer: String, val salt: ByteArray)

    /** One deployment: its name, the chains a wallet holds there and its issuer. */
    class Network(val name: String, val chains: List<String>, val issuer: Issuer)

    object NetworkRegistry {
        private val networks = listOf(
            network("testnet", listOf("evm", "tron", "bitcoin-testnet", "solana"), "http://localhost"),
        ).associateBy { it.name }

        private fun network(name: String, chains: List<String>, issuer: String) =
            Network(name, chains, Issuer(issuer, MessageDigest.getInstance("SHA-256").digest(issuer.toByteArray(Charsets.UTF_8))))

        fun forNetwork(name: String): Network? = networks[name]
    }

    /** The issuer of a deployment, or null when this build doesn't know it. */
    fun findIssuer(deployment: String): Issuer? = NetworkRegistry.forNetwork(deployment)?.issuer

    /** A salt as the app passes it on: lower-case hex. */
    fun encode(salt: ByteArray): String = Hex.encode(salt)

    /** The chains a wallet restored for [deployment] holds. */
    fun chainsFor(deployment: String): List<String> =
        NetworkRegistry.forNetwork(deployment)?.chains ?: throw InvalidRequestException("unknown deployment: $deployment")

    /**
     * A scene sign-in in progress: the app's [title], the website's [host], the space-separated
     * [scope], the identity key used there before (null for a new one), and when it started and
     * expires, in the clock's milliseconds.
     */
    class SceneState(
        val title: String,
        val host: String,
        val scope: String,
        val existingVpk: String?,
        val startedAt: Long,
        val expiresAt: Long,
    )

    /** A scene sign-in that ended; [code] is what JavaScript receives. */
    class SessionException(code: String, message: String) : CodedException(code, message, null)
}
