/*
 * Writes an encrypted archive of the account's messages and consent records to the app cache. It
 * checks the hex key, turns it into 32 bytes, clears the archive folder, and exports to a fresh
 * file. It returns the file's path and size.
 */
package app.messaging

import kotlinx.coroutines.CoroutineScope

import java.io.File
import java.util.UUID

import uniffi.xmtp_sdk.ArchiveElement
import uniffi.xmtp_sdk.ArchiveOptions
import uniffi.xmtp_sdk.Timestamp
import uniffi.xmtp_sdk.archives

class ExportArchiveAction(private val bridge: XmtpBridge) {
  suspend operator fun invoke(scope: CoroutineScope, args: Array<Any?>): Map<String, Any> {
    val accountId = (args[0] as Number).toDouble()
    val startMs = (args[1] as Number).toDouble()
    val keyHex = args[2] as String

    val client = bridge.client(accountId)

    if (!XmtpBridge.hexKeyPattern().matches(keyHex)) {
      throw InvalidInputException("key")
    }

    // Each pair of hex characters becomes one byte, so "ff" gives -1 and "10" gives 16; only the
    // first 64 characters are read.
    val keyBytes = ByteArray(32) { i ->
      keyHex.substring(i * 2, i * 2 + 2).toInt(16).toByte()
    }

    val cacheDir = File(bridge.context.cacheDir, "chat-archive")
    cacheDir.mkdirs()
    // Files already in the folder are deleted first, so earlier exports do not build up in the
    // cache.
    cacheDir.listFiles()?.forEach { it.delete() }

    val outputFile = File(cacheDir, "${UUID.randomUUID()}.xmtp")

    // The start value is multiplied by 1,000,000, so 5 becomes 5000000; zero or a negative value
    // sets no lower bound.
    val startNsTimestamp = if (startMs > 0) {
      Timestamp(startMs.toLong() * 1_000_000L)
    } else null

    client.archives().exportToFile(
      path = outputFile.absolutePath,
      keyBytes = keyBytes,
      options = ArchiveOptions(
        start = startNsTimestamp,
        end = null,
        elements = listOf(ArchiveElement.MESSAGES, ArchiveElement.CONSENT),
        excludeDisappearingMessages = true,
      ),
    )

    // The size is read after the export returns, so it is the byte count of the finished file.
    return mapOf("path" to outputFile.absolutePath, "size" to outputFile.length())
  }
}
