/*
 * The app's own content types, all under the authority "messenger.example". Each type carries
 * opaque bytes that only the app reads; the client is given one codec per type, JavaScript may
 * send only these types, and a few of them are sent without asking for a push notification.
 */
package app.messaging

/** The type ids of the app's content types under [AUTHORITY]. */
object ContentTypeRegistry {
    const val AUTHORITY = "messenger.example"

    /** Signals that update state on the other devices rather than show a new message. */
    private val silent = setOf("live-signal", "note-record")

    private val all = listOf(
        "action",
        "reply",
        "page",
        "link-card",
        "note-share",
        "input",
        "menu",
        "calendar",
    ) + silent

    /** Every type id, in a fixed order; a codec is registered for each. */
    fun typeIds(): List<String> = all

    /** The type ids JavaScript may send. */
    fun allowedContentTypes(): Set<String> = all.toSet()

    /** The type ids sent without a push notification. */
    fun nonPushContentTypes(): Set<String> = silent
}
