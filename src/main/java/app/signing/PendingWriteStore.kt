/*
 * Keeps payloads in a concurrent map under random UUID string handles and moves each one through
 * prepare, sign and send. prepare stores an entry and sweeps stale ones. sign runs a
 * caller-supplied suspend function on the payload and records its result. send removes the entry
 * and returns the payload with that result. Callers must use the same id for prepare, then sign,
 * then send, and the only shared state is the map plus each entry's atomic phase.
 */
package app.signing

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicReference

/**
 * Holds prepared writes between the prepare, sign and send phases.
 *
 * - **Exactly-once.** A `send` call owns an entry only if it flips `Signed -> Sent` via
 *   `compareAndSet`. Any second `send` for the same `id` fails instead of returning the
 *   write again.
 * - **Sign before send.** A write must have gone through [sign] before [send] returns it.
 *   A `send` for a write that was never signed fails.
 */
internal class PendingWriteStore<P, S : Any>(
    private val ttlMillis: Long,
    private val clock: () -> Long = System::currentTimeMillis,
) {
    /**
     * Parks a write and returns a fresh random [UUID] handle for it. Also sweeps out
     * entries that have outlived [ttlMillis], except those that a sign call is currently
     * holding.
     */
    fun prepare(payload: P): String {
        val now = clock()
        // Staleness example: with ttlMillis 500, an entry created at 1000 is dropped by a prepare
        // at 1501 (501 > 500) but kept at 1500. Entries in Signing are kept even when stale.
        pending.entries.removeIf {
            now - it.value.createdAt > ttlMillis && it.value.state.get() != WriteState.Signing
        }
        val id = UUID.randomUUID().toString()
        pending[id] = PendingWrite(payload, now)
        return id
    }

    /**
     * Sign phase: re-validates the TTL, then hands the stored payload to [function]
     * exactly once and parks the result so that a later [send] can return it.
     */
    suspend fun sign(
        id: String,
        function: suspend (P) -> S,
    ): S {
        val entry =
            pending[id]
                ?: throw LensFeedException("op", "no such prepared write (or it expired)")
        // The sweep only runs inside prepare, so sign checks expiry again itself. remove(id,
        // entry) deletes only this exact entry and would leave a different entry stored under the
        // same key.
        if (clock() - entry.createdAt > ttlMillis) {
            pending.remove(id, entry)
            throw LensFeedException("op", "the prepared write expired")
        }
        // Claim the one-shot signing transition up front: of two concurrent sign(id)
        // calls only one wins, the other fails fast.
        if (!entry.state.compareAndSet(WriteState.Prepared, WriteState.Signing)) {
            throw LensFeedException("op", "already signed, or being signed")
        }
        try {
            val signed = function(entry.payload)
            entry.state.set(WriteState.Signed(signed))
            return signed
        } catch (e: Throwable) {
            // Signing failed: leave the write prepared so it can be signed again,
            // and rethrow the error.
            entry.state.set(WriteState.Prepared)
            throw e
        }
    }

    /**
     * Send phase: checks that `id` names a write that was prepared and signed, then
     * removes it and returns the payload together with its signed value. A second or
     * concurrent `send` for the same `id` fails.
     */
    fun send(id: String): Pair<P, S> {
        val entry = pending[id] ?: throw LensFeedException("op", "no such signed write")
        val signedValue =
            when (val current = entry.state.get()) {
                is WriteState.Signed -> current
                WriteState.Sent -> throw LensFeedException("op", "already sent")
                else -> throw LensFeedException("op", "not signed")
            }
        // Flip to Sent exactly once: this is what gives send() its exactly-once
        // guarantee across concurrent callers.
        if (!entry.state.compareAndSet(signedValue, WriteState.Sent)) {
            throw LensFeedException("op", "already sent")
        }
        // Removal happens only after winning the flip, so any later send for this id fails at the
        // lookup.
        pending.remove(id, entry)
        // The cast is unchecked because Signed holds Any?; sign only ever stores its S result
        // there.
        @Suppress("UNCHECKED_CAST")
        return entry.payload to (signedValue.value as S)
    }

    /**
     * Phases run Prepared, Signing, Signed, Sent; a failed signer drops Signing back to Prepared.
     */
    private sealed interface WriteState {
        object Prepared : WriteState

        object Signing : WriteState

        class Signed(
            val value: Any?,
        ) : WriteState

        object Sent : WriteState
    }

    private class PendingWrite<P>(
        val payload: P,
        val createdAt: Long,
    ) {
        /**
         * The write's phase: starts [WriteState.Prepared]; [PendingWriteStore.sign]
         * CAS-flips it to [WriteState.Signing] around the signer call and parks the
         * signed value in [WriteState.Signed]; [PendingWriteStore.send] claims it by a
         * `Signed -> Sent` CAS.
         */
        val state = AtomicReference<WriteState>(WriteState.Prepared)
    }

    /**
     * Keyed by the handles that prepare returns.
     */
    private val pending = ConcurrentHashMap<String, PendingWrite<P>>()
}
