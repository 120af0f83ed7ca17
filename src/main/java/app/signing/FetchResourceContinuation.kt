/*
 * Defers a persona-repository ensureAddress lookup for a name, kind and since value until the
 * suspend function is invoked.
 */
package app.signing

internal class FetchResourceContinuation(
    private val bridge: PrivateFeedsBridge,
    private val name: String,
    private val kind: Int,
    private val since: Int,
) : suspend () -> Any? {

    override suspend fun invoke(): Any? {
        // since is widened from Int to Long for ensureAddress, and the result is returned untyped.
        return bridge.personaRepo
            .ensureAddress(name, kind, since.toLong())
    }
}
