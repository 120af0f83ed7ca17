/*
 * Runs when Rust drops a foreign future: it frees the job's handle and cancels the job if it is
 * still running.
 */
package uniffi.xmtp_sdk

internal object uniffiForeignFutureDroppedCallbackImpl: UniffiForeignFutureDroppedCallback {
    override fun callback(handle: Long) {
      val job = uniffiForeignFutureHandleMap.remove(handle)
      if (!job.isCompleted) {
          job.cancel()
      }
    }
}
