/*
 * Reads a config map from the state repository by key, kind and tag on every call. The result may
 * be null.
 */
package app.signing

class ConfigMapProvider(
  private val store: PrivateFeedsBridge,
  private val key: String,
  private val kind: String,
  private val tag: String,
) : () -> Map<*, *>? {
  override fun invoke(): Map<*, *>? =
    store.stateRepo.signerFor(key, kind, tag)
}
