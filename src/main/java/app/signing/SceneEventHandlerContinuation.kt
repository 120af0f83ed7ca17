/*
 * Handles a scene event by suspending in PinPrompt.awaitPin. It hands PinPrompt two small lambdas
 * that read the activity and the scene clock from the bridge on demand rather than as captured
 * values.
 */
package app.signing

import android.app.Activity

internal class SceneEventHandlerContinuation(
    private val bridge: PrivateFeedsBridge,
) : suspend (IssuerSaltCodec.SceneState) -> Any? {

    /**
     * Asks the bridge on each call, so PinPrompt sees the activity at the moment it looks,
     * possibly null.
     */
    class ActivityProvider(private val bridge: PrivateFeedsBridge) : () -> Activity? {

        override fun invoke(): Activity? {
            return bridge.appContext.currentActivity
        }
    }

    /**
     * Reads the clock anew on each call, so repeated calls during the prompt can return different
     * values.
     */
    class SceneClockGetter(private val bridge: PrivateFeedsBridge) : () -> Long {

        override fun invoke(): Long {
            return bridge.sceneClock()
        }
    }

    override suspend fun invoke(event: IssuerSaltCodec.SceneState): Any? {
        return PinPrompt.awaitPin(
            ActivityProvider(bridge), event, SceneClockGetter(
                bridge
            )
        )
    }
}
