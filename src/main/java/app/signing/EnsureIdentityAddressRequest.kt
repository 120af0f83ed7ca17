/*
 * Defers a persona-repository ensureAddress lookup for an identity, chain id and index until the
 * suspend function is invoked.
 */
package app.signing

internal class EnsureIdentityAddressRequest(
    private val bridge: PrivateFeedsBridge,
    private val identity: String,
    private val chainId: Int,
    private val index: Int,
) : suspend () -> Any? {

    override suspend fun invoke(): Any? {
        // index is widened from Int to Long for ensureAddress, and the result is returned untyped.
        return bridge.personaRepo
            .ensureAddress(identity, chainId, index.toLong())
    }
}
