/*
 * Forwards its tag and lens id list to the state repository's resolveLensUris.
 */
package app.signing

class ListItemsLambda(
  private val store: PrivateFeedsBridge,
  private val tag: Int,
  private val lensIds: List<*>,
) {
  suspend operator fun invoke(): Any? =
    store.stateRepo.resolveLensUris(tag, lensIds.map { it as String })
}
