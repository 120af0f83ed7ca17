/*
 * Builds a group for a client from positional arguments and returns the result of configureGroup
 * with its name, description, metadata and consent.
 */
package app.messaging

import uniffi.xmtp_sdk.Conversation

class CreateGroupCoroutine(
    private val owner: XmtpBridge,
) {
    /**
     * Expects clientId, addresses JSON, name, description, metadata map and consent in that order;
     * the map cast is unchecked, so wrong element types fail only when read.
     */
    @Suppress("UNCHECKED_CAST")
    suspend operator fun invoke(args: Array<Any?>): Any? {
        val clientId = (args[0] as Number).toDouble()
        val addressesJson = args[1] as String
        val name = args[2] as String
        val description = args[3] as String
        val metadata = args[4] as Map<String, List<String>>
        val consentState = args[5] as String
        val client = owner.client(clientId)
        val group = owner.createGroup(client, addressesJson)
        return owner.configureGroup(
            conversation = Conversation.Group(group),
            name = name,
            description = description,
            imageUrlDecisions = metadata,
            consentState = consentState,
        )
    }
}
