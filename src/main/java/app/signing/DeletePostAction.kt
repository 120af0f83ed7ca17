/*
 * Holds the arguments of a deletePost call and makes it on the persona repo only when invoked.
 */
package app.signing

class DeletePostAction(
    private val store: PrivateFeedsBridge,
    private val identity: String,
    private val chainId: Int,
    private val index: Int,
    private val name: String,
    private val account: String,
    private val postId: String
) : suspend () -> Any {
    /**
     * The Activity goes in as a provider rather than a value, and index is widened to Long.
     */
    override suspend fun invoke(): Any = store.personaRepo.deletePost(ActivityProvider(store), identity, chainId, index.toLong(), name, account, postId)
}
