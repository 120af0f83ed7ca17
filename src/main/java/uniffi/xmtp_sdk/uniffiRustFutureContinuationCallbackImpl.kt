/*
 * Resumes the coroutine stored under data with Rust's poll result, and removes the handle so each
 * continuation resumes only once.
 */
package uniffi.xmtp_sdk

import kotlin.coroutines.resume

internal object uniffiRustFutureContinuationCallbackImpl: UniffiRustFutureContinuationCallback {
    override fun callback(data: Long, pollResult: Byte) {
        val continuation = uniffiContinuationHandleMap.remove(data)
        continuation.resume(pollResult)
    }
}
