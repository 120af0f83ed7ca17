/*
 * Sorts messages oldest first by comparing their sent timestamps in nanoseconds.
 */
package app.messaging

import java.util.Comparator

import uniffi.xmtp_sdk.Message

class MessageSentAtComparator : Comparator<Message> {
  override fun compare(a: Message, b: Message): Int {
    return compareValues(a.sentAt.ns, b.sentAt.ns)
  }
}
