/*
 * Wraps the bridge's sceneClock as a zero-argument Long-returning function.
 */
package app.signing

internal class SceneClockRef(
    private val bridge: PrivateFeedsBridge,
) : () -> Long {

    override fun invoke(): Long {
        return bridge.sceneClock()
    }
}
