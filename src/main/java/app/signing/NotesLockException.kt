/*
 * The notes lock's errors, raised through Expo as coded errors: NotesLockException carries the
 * lock's reason in its code (ERR_NOTES_OFF, ERR_NOTES_INVALIDATED, ERR_NOTES_REQUEST, ...), and
 * NoCipherException is a prompt that handed back no usable cipher.
 */
package app.signing

import expo.modules.kotlin.exception.CodedException

class NotesLockException(val reason: String, message: String) : CodedException("ERR_NOTES_${reason.uppercase()}", message, null)

class NoCipherException(message: String) : CodedException("ERR_NO_CIPHER", message, null)
