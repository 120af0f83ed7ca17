/*
 * Forwards its tag and lens id list to the state repository's resolveLensUris.
 */
package app.signing

class ListItemsLambda(
  private val store: CredentialStore,
  private val tag: Int,
  private val lensIds: List<*>,
) {
  suspend operator fun invoke(): Any? =
    CredentialStore.getStateRepo(store).resolveLensUris(tag, lensIds.map { it as String })
}
