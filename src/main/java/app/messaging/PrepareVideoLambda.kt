/*
 * Turns a source into a prepared video and encrypts it into a token-named file beside it. It
 * records both files, the keys, the digest and the video details in pendingUploads, and returns
 * the token and sizes to the caller.
 */
package app.messaging

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import java.io.File
import java.util.UUID

/**
 * Prepares a video for sending: encrypts it into a file next to the prepared
 * video and keeps it under a fresh token until it is sent.
 */
class PrepareVideoLambda(private val xmtp: XmtpBridge) : suspend (CoroutineScope, Array<out Any?>) -> Any? {
    override suspend fun invoke(scope: CoroutineScope, args: Array<out Any?>): Any? {
        val source = args[0] as String
        val input = VideoProcessor.resolveInputFile(xmtp.context, source)
        val prepared = VideoProcessor.prepare(xmtp.context, input)
        val token = UUID.randomUUID().toString()
        // The random UUID token names the encrypted file and is the pendingUploads key, so both
        // share one id.
        val encryptedFile = File(prepared.videoFile.parentFile, "$token.enc")
        val (keys, digest) = withContext(Dispatchers.IO) {
            xmtp.encryptFile(prepared.videoFile, encryptedFile)
        }
        xmtp.pendingUploads[token] = XmtpBridge.PendingUpload(
            prepared.videoFile,
            encryptedFile,
            keys,
            digest,
            prepared.durationMs,
            prepared.width,
            prepared.height,
            prepared.metadata,
        )
        // size is the encrypted file's length, while videoSize is the length of the unencrypted
        // prepared video.
        return mapOf(
            "token" to token,
            "size" to encryptedFile.length(),
            "durationMs" to prepared.durationMs,
            "width" to prepared.width,
            "height" to prepared.height,
            "videoSize" to prepared.videoFile.length(),
        )
    }
}
