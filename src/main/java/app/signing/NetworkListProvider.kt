/*
 * Offers the two known network names in a fixed order, mainnet before testnet, dropping any for
 * which NetworkRegistry.forNetwork returns null.
 */
package app.signing


class NetworkListProvider : Function0<List<String>> {
    // Only networks the registry knows about are offered
    override fun invoke(): List<String> {
        return listOf("mainnet", "testnet").filter { IssuerSaltCodec.NetworkRegistry.forNetwork(it) != null }
    }
}
