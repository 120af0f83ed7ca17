/*
 * The live pairings of this phone, keyed by delivery id (lowercase hex) and tied to the wallet that
 * started them. Each new pairing gets its own AttemptLedger from the factory; removing a pairing
 * that still runs ends its attempt as cancelled.
 */
package app.transfer

import org.bouncycastle.util.encoders.Hex

class PairingRegistry(private val ledgers: () -> AttemptLedger) {
    private class Entry(val walletId: String, val pairing: Pairing)

    private val live = HashMap<String, Entry>()

    /** The envelope format this phone speaks. */
    object Protocol {
        fun version(): Int = Pairing.VERSION.toInt()
    }

    /** Creates a pairing for [walletId] on a fresh ledger and registers it. */
    fun <P : Pairing> register(walletId: String, create: (AttemptLedger) -> Pair<P, Envelope>): Pair<P, Envelope> {
        val created = create(ledgers())
        synchronized(live) { live.put(Hex.toHexString(created.first.deliveryId), Entry(walletId, created.first)) }?.pairing?.close()
        return created
    }

    fun find(deliveryId: String): Pairing? = synchronized(live) { live[deliveryId]?.pairing }

    fun walletIdOf(deliveryId: String): String? = synchronized(live) { live[deliveryId]?.walletId }

    fun remove(deliveryId: String) {
        synchronized(live) { live.remove(deliveryId) }?.pairing?.close()
    }

    /** Throws when a new attempt would be paused or busy. */
    fun checkAttempts() = ledgers().check()

    fun clearAll() = drop { true }

    fun forget(walletId: String) = drop { it.walletId == walletId }

    fun current() = Protocol

    private fun drop(which: (Entry) -> Boolean) {
        val dropped = synchronized(live) { live.values.filter(which).also { live.values.removeAll(it.toSet()) } }
        dropped.forEach { it.pairing.close() }
    }
}
