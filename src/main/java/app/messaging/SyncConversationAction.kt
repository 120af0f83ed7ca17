/*
 * Resolves a fresh client and the DM with the peer on every call, then syncs it. Exceptions
 * propagate unchanged because nothing here catches them.
 */
package app.messaging

/** Syncs the DM with [peerEthereumAddress] for the client of [accountVersion]. */
internal class SyncConversationAction(private val bridge: XmtpBridge) {
  suspend operator fun invoke(accountVersion: Double, peerEthereumAddress: String) {
    val client = bridge.client(accountVersion)
    val conversation = bridge.findDmByPeer(client, peerEthereumAddress)
    conversation.sync()
  }
}
