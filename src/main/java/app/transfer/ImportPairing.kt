/*
 * The receiving phone's side of a pairing: it advertises the offer, answers the exporter's hello by
 * revealing its key, learns the exporter's account address, confirms the check and finally opens
 * the sealed private key, which must belong to that address.
 */
package app.transfer

import org.bouncycastle.crypto.params.X25519PrivateKeyParameters

class ImportPairing private constructor(
    private val advertisement: ByteArray,
    private val secret: X25519PrivateKeyParameters,
    deliveryId: ByteArray,
    expiresAt: Long,
    ledger: AttemptLedger,
    random: (Int) -> ByteArray,
    clock: () -> Long,
) : Pairing(deliveryId, IMPORTER, expiresAt, ledger, random, clock) {
    /** The exporter's 20-byte account address, from its sealed account envelope. */
    private var address: ByteArray? = null

    /** A private key as opened; [key] hands out a copy, [clear] wipes the original. */
    class OpenedKey internal constructor(private val bytes: ByteArray) {
        val key get() = bytes.copyOf()
        fun clear() = bytes.fill(0)
    }

    /** The check both phones show and the exporter's account address. */
    @Synchronized
    fun peer(): Pair<String, ByteArray> = (check ?: notYet()) to (address ?: notYet()).copyOf()

    /** The user's answer: the check is the same and the account is the one expected. */
    fun confirm(sameCheck: Boolean, rightAccount: Boolean): Envelope? = decide(sameCheck && rightAccount)

    /**
     * Opens the sealed private key once this phone confirmed; [addressOf] turns it into its
     * address, which must be the exporter's. It can be opened again until the pairing is removed.
     */
    @Synchronized
    fun openKey(envelope: ByteArray, addressOf: (ByteArray) -> ByteArray): OpenedKey {
        when (phase) {
            "confirmed", "ready" -> accept(envelope)
            "done" -> if (!fromPeer(envelope)) throw PairingEndedError("that envelope is not from this pairing")
            else -> notYet()
        }
        val payload = open(envelope)
        if (payload.size != 1 + KEY || payload[0] != SECRET) fail("unexpected envelope")
        val key = payload.copyOfRange(1, payload.size)
        payload.fill(0)
        if (!addressOf(key).contentEquals(address)) {
            key.fill(0)
            fail("the key doesn't belong to the account")
        }
        end(true, "done")
        return OpenedKey(key)
    }

    override fun handle(type: Byte, envelope: ByteArray): Envelope? {
        if (type == HELLO && pairingKey == null && envelope.size == HEADER + 2 * KEY) {
            establish(secret, envelope.copyOfRange(HEADER + KEY, envelope.size), advertisement, envelope)
            return Envelope("reveal", deliveryId, header(REVEAL, IMPORTER, deliveryId) + secret.generatePublicKey().encoded)
        }
        val payload = open(envelope)
        when {
            payload.firstOrNull() == CONFIRM -> peerDecided(payload)
            payload.firstOrNull() == ACCOUNT && payload.size == 21 && address == null -> {
                address = payload.copyOfRange(1, 21)
                phase = "verify"
            }
            else -> fail("unexpected envelope")
        }
        return null
    }

    companion object {
        /** Starts an attempt on [ledger] and returns the pairing with its advertisement. */
        fun create(
            offer: PairingOffer,
            deviceKey: ByteArray,
            random: (Int) -> ByteArray,
            clock: () -> Long,
            ledger: AttemptLedger,
        ): Pair<ImportPairing, Envelope> {
            ledger.begin()
            val secret = X25519PrivateKeyParameters(random(KEY), 0)
            val deliveryId = random(16)
            val advertisement = offer.advertise(deliveryId, clock(), deviceKey, sha256(secret.generatePublicKey().encoded))
            val pairing = ImportPairing(advertisement, secret, deliveryId, offer.expiresAt.toLong(), ledger, random, clock)
            return pairing to pairing.send(Envelope("advertisement", deliveryId, advertisement))
        }
    }
}
