/*
 * Exposes the bridge's sceneClock reading as a Long-returning function.
 */
package app.signing

internal class SceneClockReference(
    private val bridge: PrivateFeedsBridge,
) : () -> Long {

    override fun invoke(): Long {
        return bridge.sceneClock()
    }
}
