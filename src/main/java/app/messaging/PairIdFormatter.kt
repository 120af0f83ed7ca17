/*
 * Joins the first eight characters of a DM id, a colon and the second value, so a null second
 * value becomes "null".
 */
package app.messaging

import uniffi.xmtp_sdk.Dm

private object PairIdFormatter : (Pair<Dm, Any?>) -> CharSequence {
    override fun invoke(it: Pair<Dm, Any?>): CharSequence =
        "${it.first.id().take(8)}:${it.second}"
}
