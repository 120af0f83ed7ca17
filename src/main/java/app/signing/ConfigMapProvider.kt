/*
 * Reads a config map from the state repository by key, kind and tag on every call. The result may
 * be null.
 */
package app.signing

class ConfigMapProvider(
  private val store: CredentialStore,
  private val key: String,
  private val kind: String,
  private val tag: String,
) : () -> Map<*, *>? {
  override fun invoke(): Map<*, *>? =
    CredentialStore.getStateRepo(store).signerFor(key, kind, tag)
}
