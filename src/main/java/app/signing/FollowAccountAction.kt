/*
 * Defers a followAccount call on the persona repo until invoked, forwarding the captured values
 * and the unfollow flag, with index widened to Long.
 */
package app.signing

class FollowAccountAction(
    private val store: PrivateFeedsBridge,
    private val identity: String,
    private val chainId: Int,
    private val index: Int,
    private val name: String,
    private val account: String,
    private val target: String,
    private val unfollow: Boolean
) : suspend () -> Any {
    override suspend fun invoke(): Any = store.personaRepo.followAccount(ActivityProviderB(store), identity, chainId, index.toLong(), name, account, target, unfollow)
}
