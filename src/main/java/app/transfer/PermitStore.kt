/*
 * The exporting phone's record of deliveries whose key it released or tried to release: one line
 * per delivery with the pairing that took the permit, when, and the sealed result once there is
 * one. A delivery gets one permit; a record older than a week is dropped, long after its offer
 * expired.
 */
package app.transfer

import java.io.IOException
import org.bouncycastle.util.encoders.Hex

class PermitStore(private val store: AttemptLedger.NamedFileStore, private val clock: () -> Long) {
    class DeliveryAlreadyExported : Exception("this delivery was already exported (or tried)")
    class ExportRecordWriteError(cause: Throwable) : Exception("the export record can't be written", cause)

    private class Permit(val delivery: String, val pairing: String, val takenAt: Long, val result: String) {
        override fun toString() = "$delivery $pairing $takenAt $result"
    }

    /** The sealed result recorded for this delivery and pairing, if any. */
    internal fun issued(deliveryId: ByteArray, pairing: String): ByteArray? = synchronized(this) {
        read().find { it.delivery == Hex.toHexString(deliveryId) && it.pairing == pairing && it.result != NONE }
            ?.let { Hex.decode(it.result) }
    }

    /** Takes the delivery's one permit for [pairing], once [ready] lets it. */
    internal fun take(deliveryId: ByteArray, pairing: String, ready: () -> Unit) = synchronized(this) {
        val permits = read()
        if (permits.any { it.delivery == Hex.toHexString(deliveryId) }) throw DeliveryAlreadyExported()
        ready()
        write(permits + Permit(Hex.toHexString(deliveryId), pairing, clock(), NONE))
    }

    /** Records the sealed [result] on the permit. */
    internal fun complete(deliveryId: ByteArray, pairing: String, result: ByteArray) = synchronized(this) {
        write(read().map {
            if (it.delivery == Hex.toHexString(deliveryId) && it.pairing == pairing) Permit(it.delivery, it.pairing, it.takenAt, Hex.toHexString(result)) else it
        })
    }

    private fun read(): List<Permit> {
        val now = clock()
        return store.read()?.decodeToString()?.lines().orEmpty().mapNotNull { line ->
            val fields = line.split(' ')
            fields.takeIf { it.size == 4 }?.let { Permit(it[0], it[1], it[2].toLongOrNull() ?: now, it[3]) }
        }.filter { now - it.takenAt < KEEP_MS }
    }

    private fun write(permits: List<Permit>) = try {
        store.write(permits.joinToString("\n").encodeToByteArray())
    } catch (e: IOException) {
        throw ExportRecordWriteError(e)
    }

    private companion object {
        const val NONE = "-"
        const val KEEP_MS = 7 * 24 * 3_600_000L
    }
}
