/*
 * Reloads consent states through the bridge while holding the bridge's shared mutex, so the load
 * never overlaps other code holding that lock.
 */
package app.messaging

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock

class MutexGuardedAction(private val bridge: XmtpBridge) {
  suspend operator fun invoke(scope: CoroutineScope, args: Array<Any?>) {
    bridge.mutex.withLock {
      bridge.loadConsentStates()
    }
  }
}
