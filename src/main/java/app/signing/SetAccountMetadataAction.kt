/*
 * Defers a setAccountMetadata call on the persona repo until invoked, forwarding the captured
 * values and the bio, with index widened to Long.
 */
package app.signing

class SetAccountMetadataAction(
    private val store: PrivateFeedsBridge,
    private val identity: String,
    private val chainId: Int,
    private val index: Int,
    private val name: String,
    private val account: String,
    private val profileName: String,
    private val bio: String
) : suspend () -> Any {
    override suspend fun invoke(): Any = store.personaRepo.setAccountMetadata(ActivityProviderC(store), identity, chainId, index.toLong(), name, account, profileName, bio)
}
