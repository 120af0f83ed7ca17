/*
 * Reports true while this generation, truncated to Long, equals the bridge's cache epoch.
 */
package app.messaging

class LiveGenerationCheck(private val generation: Double, private val bridge: XmtpBridge) :
    () -> Boolean {
    override fun invoke() = generation.toLong() == bridge.generation
}
