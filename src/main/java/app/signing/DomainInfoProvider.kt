/*
 * Builds a three-entry map of domain, uri and chainId, each read from its own signInParams() call
 * on BuildConfig.SignerConfig.
 */
package app.signing

class DomainInfoProvider : () -> Map<String, Any?> {
    override fun invoke(): Map<String, Any?> {
        val config = BuildConfig.SignerConfig
        return mapOf(
            "domain" to config.signInParams().domain(),
            "uri" to config.signInParams().uri(),
            "chainId" to config.signInParams().chainId()
        )
    }
}
