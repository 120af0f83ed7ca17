/*
 * Tracks listener start gates under one lock so that shutdown stops each one, whether pending or
 * registered. A gate enters as pending; registered then moves it into the active map by id, or
 * discard drops it, and stop(id) stops one active gate.
 */
package uniffi.xmtp_sdk

internal class ListenerGates {
    private val lock = Any()
    private val active = mutableMapOf<ULong, ListenerStartGate>()
    private val pending = mutableSetOf<ListenerStartGate>()
    private var closed = false

    fun pending(gate: ListenerStartGate): Any {
        return synchronized(lock) {
            if (closed) {
                gate.stop()
            } else {
                pending.add(gate)
            }
        }
    }

    fun registered(id: ULong, gate: ListenerStartGate) {
        synchronized(lock) {
            pending -= gate
            if (closed) {
                gate.stop()
            } else {
                active[id] = gate
            }
        }
    }

    fun discard(gate: ListenerStartGate): Boolean = synchronized(lock) { pending.remove(gate) }

    fun stop(id: ULong): Unit? {
        return synchronized(lock) {
            active.remove(id)?.stop()
        }
    }

    fun stopAll() {
        synchronized(lock) {
            // Setting closed before stopping means that any gate arriving after this call is
            // stopped on arrival rather than stored.
            closed = true
            active.values.forEach { it.stop() }
            pending.forEach { it.stop() }
            active.clear()
            pending.clear()
        }
    }
}
