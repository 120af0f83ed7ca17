/*
 * Thrown when a stored database key is unusable, so the database or archive it protects
 * can't be opened.
 */
package app.messaging

import expo.modules.kotlin.exception.CodedException

/** A stored key is damaged, so what it protects can't be opened. */
internal class ArchiveFailedException :
    CodedException("ERR_ARCHIVE_FAILED", "the stored key is damaged, so the data it protects can't be opened", null)
