/*
 * A coded failure of media work (preparing or uploading a video); the code says which step
 * failed, e.g. ERR_MEDIA_UPLOAD.
 */
package app.messaging

import expo.modules.kotlin.exception.CodedException

/** A media failure with [code] (`ERR_MEDIA_...`) and [message]. */
internal class MediaException(code: String, message: String) :
    CodedException(code, message, null)
