/*
 * Switch for letting the app lifecycle pause streams. While enabled (the default) the native side
 * may keep streams suspended while the app is in the background; setEnabled(false) turns that off
 * and resumes any suspended streams through the native resume_streams function.
 */
package uniffi.xmtp_sdk

import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@OptIn(DelicateCoroutinesApi::class)
object AndroidStreamLifecycle {
    @Volatile
    var isEnabled: Boolean = true
        private set

    fun setEnabled(enabled: Boolean) {
        isEnabled = enabled
        if (!enabled) {
            // Fire and forget: a failure to resume leaves the streams as they were.
            GlobalScope.launch(Dispatchers.IO) { runCatching { resumeStreams() } }
        }
    }
}

/** Suspends every stream: what arrives is held back until resumeStreams. */
@Throws(XmtpException::class)
internal suspend fun suspendStreams() =
    uniffiRustCallAsync(
        UniffiLib.uniffi_xmtp_sdk_fn_func_suspend_streams(),
        { future, callback, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_poll_void(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_complete_void(future, continuation) },
        { future -> UniffiLib.ffi_xmtp_sdk_rust_future_free_void(future) },
        { Unit },
        XmtpException.ErrorHandler,
    )

/** Resumes every stream the native side has suspended. */
@Throws(XmtpException::class)
internal suspend fun resumeStreams() =
    uniffiRustCallAsync(
        UniffiLib.uniffi_xmtp_sdk_fn_func_resume_streams(),
        { future, callback, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_poll_void(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_complete_void(future, continuation) },
        { future -> UniffiLib.ffi_xmtp_sdk_rust_future_free_void(future) },
        { Unit },
        XmtpException.ErrorHandler,
    )
