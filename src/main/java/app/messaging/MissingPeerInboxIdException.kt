/*
 * Thrown when a DM has no peer inbox id to report.
 */
package app.messaging

import expo.modules.kotlin.exception.CodedException

/** The DM has no peer inbox id. */
internal class MissingPeerInboxIdException :
    CodedException("ERR_MISSING_PEER_INBOX_ID", "the DM has no peer inbox id", null)
