/*
 * Wipes the device's messaging state while holding the bridge mutex, so code that takes the same
 * lock never runs in the middle of it. Consent states are loaded first, and the held keys are
 * cleared last.
 */
package app.messaging

import android.content.Context
import java.io.File
import kotlinx.coroutines.sync.withLock

/** "Delete local data": removes the storage directory, the `xmtp` and `xmtp-feed` directories,
 *  [AppCache], the legacy shared preferences and the held keys, all under
 *  [XmtpBridge.mutex]. */
internal class ClearLocalDataAction(private val bridge: XmtpBridge) {
  suspend operator fun invoke(accountVersion: Double) {
    bridge.mutex.withLock {
      bridge.loadConsentStates()
      bridge.xmtpDir.deleteRecursively()
      // deleteRecursively reports a partial failure only through its ignored return value, so the
      // steps after it still run.
      File(bridge.context.noBackupFilesDir, "xmtp").deleteRecursively()
      File(bridge.context.noBackupFilesDir, "xmtp-feed").deleteRecursively()
      AppCache.clearAll(bridge.context)
      // Legacy SharedPreferences store.
      bridge.context.getSharedPreferences("sheliak.xmtp.legacy", Context.MODE_PRIVATE)
        .edit().clear().commit()
      // The inboxes openClient recorded, so a cleared inbox id no longer opens.
      bridge.knownInboxes().edit().clear().commit()
      bridge.installationStore.clear()
    }
  }
}
