/*
 * The keys of the app's feed identities, derived from a wallet's phrase: one per network, identity
 * index and role, at m/44'/60'/<network>'/<role>/<index>. Roles: 1 the public (Lens) identity,
 * 2 a private feed's author, 3 its storage address.
 */
package app.signing

import wallet.core.jni.CoinType
import wallet.core.jni.HDWallet
import wallet.core.jni.PrivateKey

object HdKeyDeriver {
    fun deriveAddress(hd: HDWallet, chainId: Int, index: Long, role: Int): String =
        deriveKey(hd, chainId, index, role) { CoinType.ETHEREUM.deriveAddress(it) }

    fun <T> deriveKey(hd: HDWallet, chainId: Int, index: Long, role: Int, block: (PrivateKey) -> T): T {
        if (chainId < 0 || index !in 0..Int.MAX_VALUE.toLong()) throw PrivateFeedStore.PrivateFeedException("identity", "network or index")
        return block(hd.getKey(CoinType.ETHEREUM, "m/44'/60'/$chainId'/$role/$index"))
    }
}
