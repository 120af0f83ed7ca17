/*
 * Defers a publishMetadata call with an index, name and value until invoked; unlike the other
 * actions it passes no Activity provider.
 */
package app.signing

class SignerIndexedAction(
    private val store: PrivateFeedsBridge,
    private val index: Int,
    private val name: String,
    private val value: String
) : suspend () -> Any {
    override suspend fun invoke(): Any = store.personaRepo.publishMetadata(index, name, value)
}
