/*
 * The build's signer configuration and the sign-in messages read against it. SignerConfig holds
 * this build's one configuration: a test build on Base Sepolia (chain 84532), whose own sign-in
 * service is at localhost; BuildConfig.SignerConfig is the same object. parseSignIn reads an
 * EIP-4361 (Sign-In with Ethereum) message strictly, line by line; parseSiwe checks a main-account
 * sign-in to this build's own service against the configuration.
 */
package app.signing

import java.nio.ByteBuffer
import java.nio.charset.CharacterCodingException
import java.nio.charset.CodingErrorAction

object ChainRegistry {
    /**
     * A signer configuration: the EVM chain it runs on, and its own sign-in service: [account],
     * the service's account as its sign-in messages name it (their domain), and the URI they name.
     */
    class ChainConfig(val chainId: Long, val account: String, private val domain: String, private val uri: String) {
        fun domain(): String = domain
        fun uri(): String = uri
        fun chainId(): Long = chainId
    }

    /** This build's signer configuration: a test build, on Base Sepolia. */
    object SignerConfig {
        private val build = ChainConfig(84532L, "localhost", "localhost", "http://localhost/sign-in")

        fun current(): ChainConfig = build
        fun signInParams(): ChainConfig = build
    }

    fun signInConfig(): ChainConfig = SignerConfig.current()

    /** A sign-in message that does not follow EIP-4361; [reason] names the first fault. */
    class SignInParseException(val reason: String) : Exception(reason)

    /** A parsed EIP-4361 message. [scheme] is null when the first line names none. */
    class SignIn(
        val scheme: String?,
        val domain: String,
        val address: String,
        val statement: String?,
        val uri: String,
        val chainId: Long,
        val nonce: String,
        val issuedAt: String,
    )

    private val names = mapOf(
        1L to "Ethereum", 11155111L to "Sepolia", 56L to "BNB Chain", 97L to "BNB Chain Testnet",
        137L to "Polygon", 42161L to "Arbitrum One", 8453L to "Base", 84532L to "Base Sepolia",
    )

    fun chainNames(): Map<Long, String> = names
    fun chainLabels(): Map<Long, String> = names

    private val header = Regex("^(?:([A-Za-z][A-Za-z0-9+.-]*)://)?([^\\s/?#]+) wants you to sign in with your Ethereum account:$")
    private val addressLine = Regex("^0x[0-9a-fA-F]{40}$")
    private val chainIdLine = Regex("^[1-9][0-9]{0,17}$")
    private val nonceLine = Regex("^[A-Za-z0-9]{8,}$")

    private fun text(bytes: ByteArray): String? = try {
        Charsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
            .onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(bytes)).toString()
    } catch (_: CharacterCodingException) {
        null
    }

    private fun headerOf(bytes: ByteArray): MatchResult? = text(bytes)?.substringBefore('\n')?.let { header.matchEntire(it) }

    /** Whether the message opens as a sign-in request. */
    fun isSiweLogin(bytes: ByteArray): Boolean = headerOf(bytes) != null

    /** The account a sign-in message names (its domain, lower-case), or null when it is none. */
    fun signInAccount(bytes: ByteArray): String? = headerOf(bytes)?.groupValues?.get(2)?.lowercase(java.util.Locale.ROOT)

    /** Reads an EIP-4361 message, refusing any line out of place. */
    fun parseSignIn(bytes: ByteArray): SignIn {
        val lines = (text(bytes) ?: throw SignInParseException("not UTF-8")).split("\n")
        val head = header.matchEntire(lines[0]) ?: throw SignInParseException("first line")
        if (lines.size < 3 || !addressLine.matches(lines[1]) || lines[2] != "") throw SignInParseException("address")
        var i = 3
        var statement: String? = null
        if (i < lines.size && lines[i] != "" && !lines[i].startsWith("URI: ")) {
            statement = lines[i++]
            if (i >= lines.size || lines[i++] != "") throw SignInParseException("statement")
        } else if (i < lines.size && lines[i] == "") {
            i++
        }
        fun field(name: String, optional: Boolean = false): String? {
            if (i < lines.size && lines[i].startsWith("$name: ")) return lines[i++].removePrefix("$name: ")
            if (optional) return null
            throw SignInParseException(name)
        }
        val uri = field("URI")!!
        if (field("Version") != "1") throw SignInParseException("Version")
        val chainId = field("Chain ID")!!.takeIf { chainIdLine.matches(it) } ?: throw SignInParseException("Chain ID")
        val nonce = field("Nonce")!!.takeIf { nonceLine.matches(it) } ?: throw SignInParseException("Nonce")
        val issuedAt = field("Issued At")!!
        field("Expiration Time", true)
        field("Not Before", true)
        field("Request ID", true)
        if (i < lines.size && lines[i] == "Resources:") {
            i++
            while (i < lines.size && lines[i].startsWith("- ")) i++
        }
        if (i != lines.size) throw SignInParseException("line ${i + 1}")
        return SignIn(head.groups[1]?.value, head.groupValues[2], lines[1], statement, uri, chainId.toLong(), nonce, issuedAt)
    }

    /** A main-account sign-in to this build's own service, for [account]. */
    fun parseSiwe(bytes: ByteArray, account: String?): SignIn {
        val config = signInConfig()
        val siwe = try {
            parseSignIn(bytes)
        } catch (e: SignInParseException) {
            throw InvalidRequestException("sign-in: malformed (${e.reason})")
        }
        if (siwe.domain.lowercase(java.util.Locale.ROOT) != config.domain())
            throw InvalidRequestException("sign-in: not this app's sign-in")
        if (account == null || !siwe.address.equals(account, ignoreCase = true))
            throw InvalidRequestException("sign-in: for another account")
        return siwe
    }
}

/** The build's generated settings, by the name the module reads them under. */
object BuildConfig {
    val SignerConfig = ChainRegistry.SignerConfig
}
