/*
 * Works as a one-way stop flag: begin returns true until stop is called.
 */
package uniffi.xmtp_sdk

internal class ListenerStartGate {
    private val lock = Any()
    private var stopped = false

    fun begin(): Boolean = synchronized(lock) { !stopped }

    fun stop() {
        synchronized(lock) { stopped = true }
    }
}
