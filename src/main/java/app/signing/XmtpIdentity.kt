/*
 * Chat (XMTP) identity requests: a sign-in message (EIP-4361) whose statement begins "XMTP", by
 * which the main account starts its chat inbox. Only the app's own identity request signs one; as
 * a plain personal message it is recognised and refused.
 */
package app.signing

object XmtpIdentity {
    private fun identity(bytes: ByteArray): ChainRegistry.SignIn? =
        if (!ChainRegistry.isSiweLogin(bytes)) null
        else runCatching { ChainRegistry.parseSignIn(bytes) }.getOrNull()?.takeIf { it.statement?.startsWith("XMTP") == true }

    fun isIdentityRequest(bytes: ByteArray): Boolean = identity(bytes) != null

    /** The identity request in [bytes], for [account]; anything else is refused. */
    fun parseIdentity(bytes: ByteArray, account: String?): ChainRegistry.SignIn {
        val request = identity(bytes) ?: throw InvalidRequestException("xmtp: not an identity request")
        if (account == null || !request.address.equals(account, ignoreCase = true))
            throw InvalidRequestException("xmtp: the identity request is for another account")
        return request
    }
}
