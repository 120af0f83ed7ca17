/*
 * Thrown when a conversation (DM or group) that should exist is not found on this device.
 */
package app.messaging

import expo.modules.kotlin.exception.CodedException

/** The conversation isn't on this device. */
internal class ConversationNotFoundException :
    CodedException("ERR_CONVERSATION_NOT_FOUND", "no such conversation on this device", null)
