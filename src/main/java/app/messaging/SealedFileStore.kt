/*
 * Keeps a sealed file this device sent (such as a locked note image) under the id of its message.
 * It goes into the attachment cache, so asking for that message's attachment later is answered
 * from this copy without a download.
 */
package app.messaging

import android.content.Context

/** Local copies of sealed files sent from this device. */
object SealedFileStore {
    /** Stores [bytes] as the attachment of message [id], in a file named [name]. */
    fun write(context: Context, id: String, bytes: ByteArray, name: String) {
        // Sealed bytes are opaque to everything but the app, hence the generic MIME type.
        AttachmentCache.put(context, id, bytes, "application/octet-stream", name)
    }
}
