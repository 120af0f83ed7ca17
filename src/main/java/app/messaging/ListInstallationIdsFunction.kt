/*
 * Requires a signer address, builds a ClientSigner from it and the handle, and revokes all other
 * installations of the client. It then returns the ids of the installations listed in the inbox
 * state read afterwards.
 */
package app.messaging

import kotlinx.coroutines.CoroutineScope

import uniffi.xmtp_sdk.inboxState
import uniffi.xmtp_sdk.revokeAllOtherInstallations

internal class ListInstallationIdsFunction(
    private val bridge: XmtpBridge,
) : suspend (CoroutineScope, Array<Any?>) -> Any? {
    override suspend fun invoke(scope: CoroutineScope, args: Array<Any?>): Any? {
        val handle = (args[0] as Number).toDouble()
        val client = bridge.client(handle)
        // With no signer address it throws MissingSignerException before anything is revoked.
        val address = bridge.currentAddress() ?: throw MissingSignerException()
        val signer = bridge.ClientSigner(address, handle.toLong())
        revokeAllOtherInstallations(client, signer)
        return inboxState(client, true).installations.map { it.id }
    }
}
