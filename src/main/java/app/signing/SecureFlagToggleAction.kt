/*
 * Runs on a coroutine and either applies or clears the window's secure flags on the bridge's
 * current activity, depending on the enabled flag.
 */
package app.signing

import android.app.Activity
import kotlinx.coroutines.CoroutineScope

internal class SecureFlagToggleAction(
    private val enabled: Boolean,
    private val bridge: PrivateFeedsBridge,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val activity: Activity? = bridge.appContext.currentActivity
        // A null activity is passed through to WindowHelper unchanged.
        if (enabled) WindowHelper.applySecureFlags(activity) else WindowHelper.clearSecureFlags(activity)
    }
}
