/*
 * The Lens environments this build posts to, by the app's network number (1: testnet): the Lens
 * API session (app, origin, endpoint) and the chain transactions go to, with the private feed's id.
 * This is a test build: it knows the testnet only.
 */
package app.signing

class LensEnvironment(val name: String, val session: Session, val tx: Tx) {
    class Session(val app: String, val origin: String, val endpoint: String)

    /** [feedId] is null when this build has no private feed there. */
    class Tx(val chainId: Long, val feedId: Long?)

    companion object {
        private val environments = mapOf(
            1 to LensEnvironment(
                "testnet",
                Session("localhost", "http://localhost", "https://api.testnet.lens.xyz/graphql"),
                Tx(37111L, 1L),
            ),
        )

        fun forChainId(chainId: Int): LensEnvironment? = environments[chainId]
    }
}
