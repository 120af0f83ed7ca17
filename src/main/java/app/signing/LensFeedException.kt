/*
 * A Lens action that can't go on: a prepared write that is missing, expired or already signed or
 * sent, an identity with no address yet, a network this build has no setting for. The reason is
 * kept apart from the text, as in PrivateFeedStore.PrivateFeedException.
 */
package app.signing

import expo.modules.kotlin.exception.CodedException

class LensFeedException(val reason: String, message: String) :
    CodedException("ERR_LENS_FEED", "lens-feed: $reason: $message", null)
