/*
 * Defers a publishMetadata call with a chain id, owner and metadata until invoked; unlike the other
 * actions it passes no Activity provider.
 */
package app.signing

class PublishMetadataRequest(
    private val store: PrivateFeedsBridge,
    private val chainId: Int,
    private val owner: String,
    private val metadata: String
) : suspend () -> Any {
    override suspend fun invoke(): Any = store.personaRepo.publishMetadata(chainId, owner, metadata)
}
