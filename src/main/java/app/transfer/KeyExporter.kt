/*
 * Releases an account's private key to a paired phone at most once per delivery: begin takes the
 * delivery's permit, export seals the key and records the sealed result, which issued hands back
 * to a later call for the same pairing.
 */
package app.transfer

class KeyExporter(private val permits: PermitStore) {
    /** One export under way. */
    class Session internal constructor(internal val pairing: ExportPairing) {
        internal var result: ByteArray? = null
    }

    /** The sealed key already released through this pairing, or null. */
    fun issued(pairing: ExportPairing): ByteArray? = permits.issued(pairing.deliveryId, pairing.permitId)

    /** Takes the permit; refuses a delivery that already had one, or a pairing not confirmed on both phones. */
    fun begin(pairing: ExportPairing): Session {
        permits.take(pairing.deliveryId, pairing.permitId, pairing::requireReady)
        return Session(pairing)
    }

    /** Seals the key [key] gives (wiped afterwards), checked with [addressOf], and records it. */
    fun export(session: Session, key: () -> ByteArray, addressOf: (ByteArray) -> ByteArray) {
        val bytes = key()
        val sealed = try {
            session.pairing.sealKey(bytes, addressOf)
        } finally {
            bytes.fill(0)
        }
        permits.complete(session.pairing.deliveryId, session.pairing.permitId, sealed)
        session.result = sealed
    }

    fun result(session: Session): ByteArray = session.result ?: throw PairingEndedError("the key was not released")
}
