/*
 * Forwards a pair of strings to PromptDialog.show. It passes an ActivityProvider, so the bridge is
 * asked for the activity only when the dialog needs it.
 */
package app.signing

import android.app.Activity

internal class PairCallContinuation(
    private val bridge: PrivateFeedsBridge,
) : suspend (kotlin.String, kotlin.String) -> Unit {

    class ActivityProvider(private val bridge: PrivateFeedsBridge) : () -> Activity? {

        override fun invoke(): Activity? {
            // The result is nullable, so PromptDialog must handle a missing activity.
            return bridge.appContext.currentActivity
        }
    }

    override suspend fun invoke(first: kotlin.String, second: kotlin.String) {
        PromptDialog.show(ActivityProvider(bridge), first, second)
    }
}
