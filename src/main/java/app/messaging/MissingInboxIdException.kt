/*
 * Thrown when the client an operation started with is gone: it was closed or replaced by a
 * newer openClient, or no account is open.
 */
package app.messaging

import expo.modules.kotlin.exception.CodedException

/** The client's inbox is no longer the current one (closed, replaced or never opened). */
internal class MissingInboxIdException :
    CodedException("ERR_MISSING_INBOX_ID", "no open client for this inbox: it was closed or replaced", null)
