/*
 * Resolves the address in args[1] to an identity. It then returns the inbox id for that identity,
 * or null, using the generation's client.
 */
package app.messaging

internal suspend fun inboxIdLookup(
    bridge: XmtpBridge,
    args: Array<Any?>,
): String? {
    val generation = (args[0] as Number).toDouble()
    val sdk = bridge.client(generation)
    val address = bridge.toPublicIdentity(args[1] as String)
    // Looks up the inbox id for this identity.
    return uniffi.xmtp_sdk.inboxIdFor(sdk, address)
}
