/*
 * Extension functions on XmtpBridge that each build a client from a numeric id, then list, load or
 * send through its conversations. Inputs are checked first and rejected with
 * InvalidInputException, and message ids must match the bridge's hex pattern.
 */
package app.messaging

import uniffi.xmtp_sdk.ConsentState
import uniffi.xmtp_sdk.Conversation

/**
 * Lists the client's allowed and unknown DMs and groups, processes each conversation
 * and returns how many of them produced no result.
 *
 * DMs are widened with the DMs found through their peers' inbox ids, then deduplicated by id.
 */
internal suspend fun XmtpBridge.syncConversations(clientId: Double): Int {
  val client = createClient(clientId)
  val allowedUnknown = listOf(ConsentState.ALLOWED, ConsentState.UNKNOWN)
  val dms = client.conversations.listDms(listConversationsOptionsFor(allowedUnknown, true))

  // Peers whose inbox id cannot be read are skipped.
  val knownPeerIds = dms.mapNotNull { runCatching { it.peerInboxId() }.getOrNull() }
  // Looking each peer up by inbox id may return a DM the listing missed. Failed lookups are
  // dropped, and distinct avoids repeat lookups for a peer shared by several DMs.
  val phantomWithMessages = knownPeerIds
    .distinct()
    .mapNotNull { peerId -> runCatching { client.conversations.getDmByInboxId(peerId) }.getOrNull() }

  // A DM found both ways would otherwise be processed twice; the first occurrence, from the
  // listing, is kept.
  val allDms = (dms + phantomWithMessages).distinctBy { it.id() }
  val dmGroups = allDms.map { Conversation.Dm(it) }

  val regularGroups = client.conversations.listGroups(listConversationsOptionsFor(allowedUnknown))
    .map { Conversation.Group(it) }

  val groups = dmGroups + regularGroups

  var emptyCount = 0
  for (grp in groups) {
    val result = processConversation(grp)
    // Only a null result is counted, so with three conversations of which one returns null, the
    // function returns 1.
    if (result == null) emptyCount += 1
  }

  return emptyCount
}

/** Loads a message by its id and processes it; the message must exist. */
internal suspend fun XmtpBridge.processMessageById(clientId: Double, messageId: String): Any? {
  if (!XmtpBridge.hexPattern.matches(messageId)) {
    throw InvalidInputException("message id")
  }
  val message = createClient(clientId).conversations.getMessageById(messageId)
    ?: throw InvalidInputException("no such message")
  return processMessage(message, messageId)
}

/** Sends a text of 1 to 16384 characters to the given group. */
internal suspend fun XmtpBridge.sendGroupText(clientId: Double, groupId: String, text: String): Any? {
  // Length counts UTF-16 chars, so the limit is on chars, not bytes or code points.
  if (text.isEmpty() || text.length > 16384) {
    throw InvalidInputException("text length")
  }
  val client = createClient(clientId)
  val group = findGroup(client, groupId)
  return sendText(Conversation.Group(group), text)
}

/**
 * Returns a message as a map with its insertion time in nanoseconds, or `null` when the
 * message or its conversation cannot be found.
 */
internal suspend fun XmtpBridge.messageById(clientId: Double, messageId: String): Map<String, Any?>? {
  if (!XmtpBridge.hexPattern.matches(messageId)) {
    throw InvalidInputException("message id")
  }
  val client = createClient(clientId)
  val message = client.conversations.getMessageById(messageId) ?: return null
  val isDm = conversationIsDm(client, message.conversationId) ?: return null
  // The nanosecond time is added as a decimal string, and this pair replaces any same key from
  // messageToMap.
  return messageToMap(message, isDm) + ("insertedAtNs" to message.insertedAt.ns.toString())
}
